/*
 * One process-wide map of managers keyed by each manager's id, so upserting a manager with a known
 * id replaces the stored one.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.store.base.MapState;

public class ManagerStore {

    private static final ManagerStore instance = new ManagerStore();

    public static ManagerStore get() {
        return instance;
    }

    public final MapState<Manager> managers = new MapState<>(Manager::getId);
}
