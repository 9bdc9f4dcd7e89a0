package com.dordavel.channel.plugin.android.model.rest;

/**
 * A person's place in a chat; alert is the count of messages unread there.
 */
public class Session {
    private String id;
    private String chatId;
    private String personType;
    private String personId;
    private int alert;

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getPersonType() {
        return personType;
    }

    public String getPersonId() {
        return personId;
    }

    public int getAlert() {
        return alert;
    }
}
