package com.dordavel.channel.plugin.android.model.etc;

/**
 * A typing signal in a chat; action is "start" or "stop".
 */
public class Typing {
    private String action;
    private String chatType = "userChat";
    private String chatId;
    private Long createdAt;

    public Typing(String action, String chatId) {
        this.action = action;
        this.chatId = chatId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
