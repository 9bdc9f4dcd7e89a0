package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.Marketing;

public class MarketingAction {

    // Tells the backend that a link of a marketing message was opened.
    public static void sendClickEvent(Marketing marketing, String url) {
        Api.sendMarketingClick(marketing.getType(), marketing.getId(), url).call(result -> {
        });
    }
}
