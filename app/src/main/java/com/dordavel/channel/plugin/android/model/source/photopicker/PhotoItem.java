package com.dordavel.channel.plugin.android.model.source.photopicker;

/**
 * A photo picked to be sent in a chat.
 */
public class PhotoItem {
}
