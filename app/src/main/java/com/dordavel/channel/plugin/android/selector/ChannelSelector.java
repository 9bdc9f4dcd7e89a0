/*
 * Derives UI state from the channel store. Binder.watch is given the supplier, the callback and
 * the observable whose changes trigger a new value.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.StartButtonState;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.rx.functions.Action1;

public class ChannelSelector {

    /**
     * A new chat can be started once the channel is known.
     */
    public static Binder bindStartButtonState(Action1<StartButtonState> callback) {
        // Only presence matters: any non-null channel gives ENABLED and null gives DISABLED, so
        // DIMMED is never produced here.
        return Binder.watch(
            () -> ChannelStore.get().channelState.get() != null ? StartButtonState.ENABLED : StartButtonState.DISABLED,
            callback,
            ChannelStore.get().channelState.observable());
    }
}
