/*
 * A sent file's id, download URL and name.
 */
package com.dordavel.channel.plugin.android.model.entity;

public interface FileMeta {
    String getId();

    String getUrl();

    String getName();
}
