/*
 * Contact for a plain link: it has no title or description, shows a fixed link icon and passes its
 * URL to onLinkClick when a listener is present.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model;

import android.widget.ImageView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;
import com.dordavel.channel.plugin.android.model.entity.Contact;

public class LinkContact implements Contact {

    private final String link;

    public LinkContact(String url) {
        link = url;
    }

    @Override
    public String getTitle() {
        // Null here makes the row view hide its title, and likewise its description below.
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void setIcon(ImageView container) {
        container.setImageResource(R.drawable.ch_plugin_integration_link);
    }

    @Override
    public void doAction(OnIntegrationClickListener listener) {
        if (listener != null) listener.onLinkClick(link);
    }

}
