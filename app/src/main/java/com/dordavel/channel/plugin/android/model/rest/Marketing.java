package com.dordavel.channel.plugin.android.model.rest;

/**
 * The campaign a message was sent by.
 */
public class Marketing {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
