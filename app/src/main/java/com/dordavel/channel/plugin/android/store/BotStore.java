/*
 * Holds one process-wide, eagerly created map of bots keyed by each bot's id, so upserting a bot
 * with a known id replaces the stored one.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.store.base.MapState;

public class BotStore {

    private static final BotStore instance = new BotStore();

    public static BotStore get() {
        return instance;
    }

    public final MapState<Bot> bots = new MapState<>(Bot::getId);
}
