/*
 * Wraps a bot, a message and a separate list of action buttons as one chat list entry. Six of its
 * getters read through to the wrapped message, so a null message makes any of them throw.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Button;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.WebPage;

import java.util.List;

/**
 * A support bot's message with the action buttons the user answers with; submitButtonIndex is the
 * answer given, or null.
 */
public class SupportBotMessageItem implements ChatMessageItem {

    private final Bot bot;
    private final Message message;
    private final List<Button> buttons;
    private final Integer submitButtonIndex;

    public SupportBotMessageItem(Bot bot, Message message, List<Button> buttons, Integer submitButtonIndex) {
        this.bot = bot;
        this.message = message;
        this.buttons = buttons;
        this.submitButtonIndex = submitButtonIndex;
    }

    /**
     * Returns the bot given to the constructor; nothing here derives it from the message.
     */
    public Bot getDefaultBot() {
        return bot;
    }

    public String getId() {
        return message.getId();
    }

    public Long getCreatedAt() {
        return message.getCreatedAt();
    }

    public List<Block> getBlocks() {
        return message.getBlocks();
    }

    public WebPage getWebPage() {
        return message.getWebPage();
    }

    public List<File> getFiles() {
        return message.getFiles();
    }

    /**
     * These come from the message itself and are separate from the buttons passed to the
     * constructor, which getButtons returns.
     */
    public List<Button> getLinkButtons() {
        return message.getButtons();
    }

    public List<Button> getButtons() {
        return buttons;
    }

    /**
     * Pass this with getButtons() to setSupportBotButtons: null leaves every button tappable,
     * while a value disables them all and selects the one at that index.
     */
    public Integer getSubmitButtonIndex() {
        return submitButtonIndex;
    }
}
