package com.dordavel.channel.plugin.android.activity.chat.model;

/**
 * A file the user is sending.
 */
public class SendFileItem extends SendItem {
}
