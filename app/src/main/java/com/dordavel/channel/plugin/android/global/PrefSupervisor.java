package com.dordavel.channel.plugin.android.global;

import android.content.Context;

/**
 * The plug-in's settings on this device.
 */
public class PrefSupervisor {

    private static final String PREFERENCES = "ch_plugin";

    // On unless the user turned it off.
    public static boolean isEnabledPopupAlarm(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("popupAlarm", true);
    }
}
