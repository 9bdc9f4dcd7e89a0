package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.store.UserStore;

public class UserAction {

    // Tells the backend the user closed the message popup.
    public static void closePopUp() {
        Api.closePopup().call(user -> UserStore.get().user.set(user));
    }
}
