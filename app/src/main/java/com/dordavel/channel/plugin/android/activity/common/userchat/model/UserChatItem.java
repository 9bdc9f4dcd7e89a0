/*
 * Adapts a user chat and its optional parts to ChatItem. Identity and update time come from the
 * user chat, the alert count from the session, and deletion, files and text from the message. Each
 * of these falls back to a fixed value when its source is null.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.model;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;

import java.util.Collections;
import java.util.List;

/**
 * A user chat with its last message, the user's session (for the unread count) and the person
 * shown for it; the message and the session may be missing.
 */
public class UserChatItem implements ChatItem {

    private final UserChat userChat;
    private final Message message;
    private final Session session;
    private final ProfileEntity profile;

    /**
     * userChat must be non-null, since getSubKey, getId and getUpdatedAt read it directly.
     */
    public UserChatItem(UserChat userChat, Message message, Session session, ProfileEntity profile) {
        this.userChat = userChat;
        this.message = message;
        this.session = session;
        this.profile = profile;
    }

    @Override
    public String getType() {
        // The same type for every item of this class; the sub key and the id are both the user
        // chat's id.
        return "userChat";
    }

    @Override
    public String getSubKey() {
        return userChat.getId();
    }

    @Override
    public String getId() {
        return userChat.getId();
    }

    @Override
    public ProfileEntity getProfile() {
        return profile;
    }

    @Override
    public int getAlert() {
        // No session gives 0 alerts.
        return session != null ? session.getAlert() : 0;
    }

    @Override
    public Long getUpdatedAt() {
        return userChat.getUpdatedAt();
    }

    @Override
    public boolean isDelete() {
        // Without a message the item counts as not deleted.
        return message != null && message.isDeleted();
    }

    @Override
    public List<File> getFiles() {
        // Never null: no message, or a message without files, gives an empty immutable list, so
        // callers can iterate over it but not add to it.
        return message != null && message.getFiles() != null ? message.getFiles() : Collections.emptyList();
    }

    @Override
    public String getPlainText() {
        // Null when there is no message; callers must handle that, unlike with getFiles.
        return message != null ? message.getPlainText() : null;
    }
}
