package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.global.Api;

public class UserChatAction {

    /**
     * Loads the page at the cursor into the store, which moves the cursor on.
     */
    public static void fetchUserChats(String next) {
        Api.getUserChats(next).call(repo -> repo.set());
    }
}
