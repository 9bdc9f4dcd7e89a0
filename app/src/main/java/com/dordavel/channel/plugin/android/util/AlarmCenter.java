package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.os.Vibrator;

public class AlarmCenter {

    // A short vibration for a new message.
    public static void alarm(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(200);
    }
}
