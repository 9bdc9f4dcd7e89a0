/*
 * A process-wide boolean named requestFocus, starting false; each notifying set tells its
 * observers, even when the value is unchanged.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.ValueState;

public class ProfileBotStore {

    private static final ProfileBotStore instance = new ProfileBotStore();

    public static ProfileBotStore get() {
        return instance;
    }

    public final ValueState<Boolean> requestFocus = new ValueState<>(false);
}
