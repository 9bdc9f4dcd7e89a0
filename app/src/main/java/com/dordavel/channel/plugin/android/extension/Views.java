package com.dordavel.channel.plugin.android.extension;

import android.os.Build;
import android.view.View;

public class Views {

    public static void setVisibility(View view, boolean visible) {
        setVisibility(view, visible, View.GONE);
    }

    // hidden is GONE or INVISIBLE
    public static void setVisibility(View view, boolean visible, int hidden) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : hidden);
    }

    // Drawing behind the status bar needs Lollipop.
    public static boolean isFullscreenSupporting() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
