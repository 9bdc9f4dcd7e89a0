package com.dordavel.channel.plugin.android.activity.chat.utils;

import android.app.Activity;

import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.util.IntentUtils;

public class ChatUtils {

    // The chat screen's intent with the page it is opened from; more extras can follow.
    public static IntentUtils createChatActivityIntent(Activity activity, String page) {
        return IntentUtils.setNextActivity(activity, ChatActivity.class).putExtra("page", page);
    }
}
