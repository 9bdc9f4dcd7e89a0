package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.enumerate.ActionType;

/**
 * Plug-in wide actions, posted through RxBus; the plug-in's screens close on EXIT.
 */
public class Action {

    public static void invoke(ActionType actionType) {
        RxBus.post(actionType);
    }
}
