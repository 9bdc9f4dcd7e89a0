/*
 * A link button on a message: its title, colour variant name and the URL it opens.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class Button {
    private String title;
    private String colorVariant;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getColorVariant() {
        return colorVariant;
    }

    public String getUrl() {
        return url;
    }
}
