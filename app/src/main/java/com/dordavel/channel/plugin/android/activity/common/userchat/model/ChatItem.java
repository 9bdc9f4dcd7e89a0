/*
 * A read-only view of one chat list row. It gives the row's identity by type, sub key and id, the
 * profile to show, the alert count, the update time and the last message's contents.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.model;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.File;

import java.util.List;

/**
 * A row of a chat list.
 */
public interface ChatItem {
    String getType();

    String getSubKey();

    String getId();

    ProfileEntity getProfile();

    int getAlert();

    Long getUpdatedAt();

    boolean isDelete();

    List<File> getFiles();

    String getPlainText();
}
