/*
 * Process-wide holder of the plugin and the state of its fetch, both starting null. Each set
 * notifies the observers of that ValueState, and reset() returns it to null.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.store.base.ValueState;

public class PluginStore {

    private static final PluginStore instance = new PluginStore();

    public static PluginStore get() {
        return instance;
    }

    public final ValueState<FetchState> pluginFetchState = new ValueState<>(null);
    public final ValueState<Plugin> pluginState = new ValueState<>(null);
}
