/*
 * A file attached to a message. It serves both as FileMeta and as Previewable, using one URL for
 * download and preview.
 */
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.model.entity.Previewable;

public class File implements FileMeta, Previewable {
    private String id;
    private String name;
    private String type;
    private String url;
    /**
     * These are boxed, so they stay null when the JSON lacks a size.
     */
    private Integer width;
    private Integer height;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPreviewUrl() {
        return url;
    }

    @Override
    public Integer getWidth() {
        return width;
    }

    @Override
    public Integer getHeight() {
        return height;
    }

    // Only images are shown as a preview.
    public boolean isPreviewable() {
        // The type is compared exactly, so "IMAGE" or a null type gives false.
        return "image".equals(type);
    }
}
