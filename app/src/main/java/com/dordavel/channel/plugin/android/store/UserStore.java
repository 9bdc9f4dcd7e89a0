/*
 * Process-wide holder of the current user, starting null. Each notifying set tells observers, who
 * read the user back through get().
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.base.ValueState;

public class UserStore {

    private static final UserStore instance = new UserStore();

    public static UserStore get() {
        return instance;
    }

    public final ValueState<User> user = new ValueState<>(null);
}
