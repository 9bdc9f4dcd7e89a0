/*
 * A link preview on a message. It is Previewable through its preview image URL and size, while url
 * is the page itself.
 */
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Previewable;

public class WebPage implements Previewable {
    private String id;
    private String url;
    private String previewUrl;
    /**
     * These are boxed, so they are null when the size is unknown.
     */
    private Integer previewWidth;
    private Integer previewHeight;

    public String getUrl() {
        return url;
    }

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public Integer getWidth() {
        return previewWidth;
    }

    @Override
    public Integer getHeight() {
        return previewHeight;
    }
}
