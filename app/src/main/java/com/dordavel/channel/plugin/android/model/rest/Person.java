/*
 * Gives managers, bots and the user the id, name and avatar URL that Gson fills in; the name and
 * avatar serve ProfileEntity.
 */
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * What managers, bots and the user have in common.
 */
public abstract class Person implements ProfileEntity {
    private String id;
    private String name;
    private String avatarUrl;

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }
}
