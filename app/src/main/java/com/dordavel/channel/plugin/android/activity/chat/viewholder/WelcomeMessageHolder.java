/*
 * Binds a welcome message item into a host-message row. The parent bind gets the item's default
 * bot and creation time, then the item's parsed text is shown.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.WelcomeMessageItem;
import com.dordavel.com.annimon.stream.Optional;

public class WelcomeMessageHolder extends AbsHostMessageHolder {

    // Initialize -----------------------------------------------------------------
    private WelcomeMessageHolder(View itemView, OnBaseMessageActionListener listener) {
        super(itemView, listener);
    }

    public void bind(WelcomeMessageItem item) {
        super.bind(
            item.getDefaultBot(),
            item.getCreatedAt(),
            true,
            true,
            true);

        // Text
        setText(Optional.ofNullable(item.getParsedText()).orElse(null));

    }

    public static WelcomeMessageHolder newInstance(ViewGroup parent, OnBaseMessageActionListener listener) {
        return new WelcomeMessageHolder(getItemView(parent), listener);
    }

}
