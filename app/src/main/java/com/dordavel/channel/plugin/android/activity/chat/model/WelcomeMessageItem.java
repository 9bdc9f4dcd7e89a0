package com.dordavel.channel.plugin.android.activity.chat.model;

import android.text.Html;

import com.dordavel.channel.plugin.android.model.rest.Bot;

/**
 * The channel's welcome text, shown as its bot's message; the text may hold simple HTML marks.
 */
public class WelcomeMessageItem implements ChatMessageItem {

    private final Bot bot;
    private final String text;
    private final Long createdAt;

    public WelcomeMessageItem(Bot bot, String text, Long createdAt) {
        this.bot = bot;
        this.text = text;
        this.createdAt = createdAt;
    }

    public Bot getDefaultBot() {
        return bot;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public CharSequence getParsedText() {
        return text != null ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : null;
    }
}
