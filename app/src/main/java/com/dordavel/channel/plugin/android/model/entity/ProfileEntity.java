package com.dordavel.channel.plugin.android.model.entity;

/**
 * A person that shows in a chat: a manager, a bot or the user.
 */
public interface ProfileEntity {
    String getName();

    String getAvatarUrl();
}
