package com.dordavel.channel.plugin.android.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A list's time: the hour and minute today, else the month and day; empty without a time.
     */
    public static String get(Long time) {
        if (time == null) return "";
        return format(DateUtils.isToday(time) ? "HH:mm" : "MM/dd", time);
    }

    // The hour and minute of the time.
    public static String getTime(Long time) {
        return time != null ? format("HH:mm", time) : "";
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
