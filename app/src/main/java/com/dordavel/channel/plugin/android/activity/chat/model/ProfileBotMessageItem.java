package com.dordavel.channel.plugin.android.activity.chat.model;

/**
 * A profile bot's question in the chat.
 */
public class ProfileBotMessageItem implements ChatMessageItem {
}
