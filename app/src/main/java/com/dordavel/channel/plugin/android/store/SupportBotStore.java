/*
 * Process-wide holder of the support bot and the state of its fetch, both starting null. Each set
 * notifies the observers of that ValueState, and reset() returns it to null.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.store.base.ValueState;

public class SupportBotStore {

    private static final SupportBotStore instance = new SupportBotStore();

    public static SupportBotStore get() {
        return instance;
    }

    public final ValueState<FetchState> supportBotFetchState = new ValueState<>(null);
    public final ValueState<Bot> supportBot = new ValueState<>(null);
}
