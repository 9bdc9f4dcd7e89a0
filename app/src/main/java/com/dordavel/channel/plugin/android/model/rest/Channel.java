/*
 * The channel's id, name and expected response delay, which Gson fills in from the lounge
 * response.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class Channel {
    private String id;
    private String name;
    // "instant", "normal" or "delayed"
    private String expectedResponseDelay;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExpectedResponseDelay() {
        return expectedResponseDelay;
    }
}
