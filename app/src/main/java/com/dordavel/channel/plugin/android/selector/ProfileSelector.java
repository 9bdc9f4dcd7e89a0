/*
 * Resolves a message author by person type: managers and bots are looked up by id in their stores,
 * and the user only when the stored user's id matches.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.UserStore;

public class ProfileSelector {

    /**
     * The manager, bot or user of that id from the stores; null when unknown.
     */
    public static ProfileEntity getProfile(String personType, String personId) {
        if ("manager".equals(personType)) return ManagerStore.get().managers.get(personId);
        if ("bot".equals(personType)) return BotStore.get().bots.get(personId);
        User user = UserStore.get().user.get();
        // The user check runs last and also needs a stored user, so personType "user" with another
        // id, or any unknown type, gives null.
        if ("user".equals(personType) && user != null && user.getId().equals(personId)) return user;
        return null;
    }
}
