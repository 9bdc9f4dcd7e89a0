/*
 * Each method wraps its target in an implicit intent and hands it to start, which adds
 * FLAG_ACTIVITY_NEW_TASK so the intent can be launched from a context that is not an activity.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dordavel.channel.plugin.android.enumerate.LinkType;

/**
 * Opens a link in the app that handles it.
 */
public class Executor {

    public static void openEmail(Context context, String address) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public static void openCall(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void executeLinkAction(Context context, String url, LinkType linkType) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no installed app handles the intent; nothing here
        // catches it.
        context.startActivity(intent);
    }
}
