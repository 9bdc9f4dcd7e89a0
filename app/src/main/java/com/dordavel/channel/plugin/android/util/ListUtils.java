/*
 * Copies the arguments into a fresh ArrayList, so, unlike Arrays.asList, the result can grow and
 * shrink.
 */
package com.dordavel.channel.plugin.android.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtils {

    @SafeVarargs
    public static <T> List<T> newArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
