package com.dordavel.channel.plugin.android.model.rest;

/**
 * A person's place in a chat; alert is the count of messages unread there.
 */
public class Session {
    private String chatId;
    private String personType;
    private int alert;

    public String getChatId() {
        return chatId;
    }

    public String getPersonType() {
        return personType;
    }

    public int getAlert() {
        return alert;
    }
}
