package com.dordavel.channel.plugin.android.model.entity;

import android.widget.ImageView;

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;

/**
 * A way to reach the channel, shown as an integration button or row.
 */
public interface Contact {
    String getTitle();

    String getDescription();

    void setIcon(ImageView container);

    void doAction(OnIntegrationClickListener listener);
}
