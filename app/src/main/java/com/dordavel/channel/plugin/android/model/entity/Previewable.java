package com.dordavel.channel.plugin.android.model.entity;

/**
 * Something shown as an image preview, with its size in pixels when known.
 */
public interface Previewable {
    String getPreviewUrl();

    Integer getWidth();

    Integer getHeight();
}
