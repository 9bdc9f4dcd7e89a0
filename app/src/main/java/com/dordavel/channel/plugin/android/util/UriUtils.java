/*
 * Tests a URI string's scheme prefix case-sensitively; null gives false, and "MAILTO:x" does not
 * count as mail.
 */
package com.dordavel.channel.plugin.android.util;

public class UriUtils {

    public static boolean isMailToUri(String uri) {
        return uri != null && uri.startsWith("mailto:");
    }

    public static boolean isTelUri(String uri) {
        return uri != null && uri.startsWith("tel:");
    }
}
