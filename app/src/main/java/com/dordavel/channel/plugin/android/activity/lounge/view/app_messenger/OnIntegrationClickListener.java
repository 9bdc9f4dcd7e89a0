/*
 * Callback taking a link; LoungeAppButtonView hands it to a contact's doAction.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

public interface OnIntegrationClickListener {
    void onLinkClick(String link);
}
