/*
 * Process-wide holder of the channel and the state of its fetch, both starting null. Each set
 * notifies the observers of that ValueState, and reset() returns it to null.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.store.base.ValueState;

public class ChannelStore {

    private static final ChannelStore instance = new ChannelStore();

    public static ChannelStore get() {
        return instance;
    }

    public final ValueState<FetchState> channelFetchState = new ValueState<>(null);
    public final ValueState<Channel> channelState = new ValueState<>(null);
}
