/*
 * Process-wide socket status, starting DISCONNECTED, which reset() restores. Observers are told of
 * each notifying set and read the status back through get().
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.store.base.ValueState;

public class SocketStore {

    private static final SocketStore instance = new SocketStore();

    public static SocketStore get() {
        return instance;
    }

    public final ValueState<SocketStatus> socketState = new ValueState<>(SocketStatus.DISCONNECTED);
}
