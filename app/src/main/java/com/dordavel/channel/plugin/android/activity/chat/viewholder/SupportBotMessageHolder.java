/*
 * Binds a support-bot message item into a host-message row. The item's default bot and creation
 * time go to the parent bind, then blocks, an optional web page, attachments, link buttons and
 * action buttons are filled from the item. The bound item is kept so that an action-button click
 * can be sent to the listener with that item and the button index. Recycling clears it, so clicks
 * that arrive after recycling are dropped.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.dordavel.com.annimon.stream.Optional;

public class SupportBotMessageHolder extends AbsHostMessageHolder {

    // Listener -------------------------------------------------------------------
    private OnBaseMessageActionListener listener;

    // Property -------------------------------------------------------------------
    private SupportBotMessageItem item;

    // Initialize -----------------------------------------------------------------
    private SupportBotMessageHolder(View itemView, OnBaseMessageActionListener listener) {
        super(itemView, listener);
        this.listener = listener;
    }

    public void bind(SupportBotMessageItem item) {
        super.bind(
            item.getDefaultBot(),
            item.getCreatedAt(),
            true,
            true,
            true);

        // Stored so that onActionButtonClick can pass this item to the listener instead of the msg
        // argument it receives.
        this.item = item;

        // blocks
        setBlocks(item.getBlocks());

        // webPage
        Optional.ofNullable(item.getWebPage())
            .ifPresent(webPage -> setWebPage(String.valueOf(item.getCreatedAt()), webPage));

        // attachments
        setAttachments(String.valueOf(item.getId()), item.getFiles(), this);

        // buttons
        if (item.getLinkButtons() != null) {
            setLinkButtons(item.getLinkButtons());
        }

        if (item.getButtons() != null) {
            setSupportBotButtons(item.getButtons(), item.getSubmitButtonIndex());
        } else {
            // Called with nulls when the item has no buttons, so the button setter still runs on
            // every bind of a reused holder.
            setSupportBotButtons(null, null);
        }
    }

    @Override
    public void onActionButtonClick(ChatMessageItem msg, int index) {
        // support Bot Message Local Action Update
        if (listener != null && item != null) {
            // Passes the stored item, not msg, together with the clicked button index.
            listener.onLocalSupportBotActionClick(item, index);
        }
    }

    @Override
    protected void onRecycled() {
        super.onRecycled();
        // With no item stored, onActionButtonClick does nothing until the next bind.
        item = null;
    }

    public static SupportBotMessageHolder newInstance(ViewGroup parent, OnBaseMessageActionListener listener) {
        return new SupportBotMessageHolder(getItemView(parent), listener);
    }

}
