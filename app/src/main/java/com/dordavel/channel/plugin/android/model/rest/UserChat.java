/*
 * A chat of the user: its id, its assigned manager's id and its last update time.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class UserChat {
    private String id;
    private String assigneeId;
    private Long updatedAt;

    public String getId() {
        return id;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }
}
