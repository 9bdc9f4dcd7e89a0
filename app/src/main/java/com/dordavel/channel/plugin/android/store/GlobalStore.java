/*
 * Process-wide values shared across the plug-in: whether a plug-in screen is open, starting false,
 * and a jwt string, starting null until something sets it.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.ValueState;

public class GlobalStore {

    private static final GlobalStore instance = new GlobalStore();

    public static GlobalStore get() {
        return instance;
    }

    // true while a plug-in screen is open
    public final ValueState<Boolean> messengerState = new ValueState<>(false);
    public final ValueState<String> jwt = new ValueState<>(null);
}
