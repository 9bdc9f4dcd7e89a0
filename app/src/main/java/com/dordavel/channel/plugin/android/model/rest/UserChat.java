package com.dordavel.channel.plugin.android.model.rest;

public class UserChat {
    private String id;
    private String state;
    private String assigneeId;
    private Long createdAt;
    private Long updatedAt;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }
}
