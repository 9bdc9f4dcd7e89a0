package com.dordavel.channel.plugin.android.activity.chat.model;

/**
 * An item of the chat screen's message list.
 */
public interface ChatMessageItem {
}
