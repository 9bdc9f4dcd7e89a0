/*
 * Small helpers: a badge count that can be capped as text, and a dp-to-pixel conversion.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.res.Resources;

public class Utils {

    // With a limit, counts over 99 show as "99+".
    public static String getCount(int count, boolean limit) {
        return limit && count > 99 ? "99+" : String.valueOf(count);
    }

    public static float dpToPx(int dp) {
        // Uses the system display density: at 2.0, 8 dp gives 16.0 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
