/*
 * Splits a string by hand on one separator character.
 */
package com.dordavel.channel.plugin.android.util.lang;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * The parts between the separators, empty ones dropped: "/user-chats/ID" gives
     * ["user-chats", "ID"].
     */
    public static String[] split(String value, char separator) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        // Runs one past the end so the final part is flushed; value must not be null. Trace:
        // "/user-chats/ID" adds "user-chats" at the second slash and "ID" at the end.
        for (int i = 0; i <= value.length(); i++) {
            if (i == value.length() || value.charAt(i) == separator) {
                if (i > start) parts.add(value.substring(start, i));
                start = i + 1;
            }
        }
        return parts.toArray(new String[0]);
    }
}
