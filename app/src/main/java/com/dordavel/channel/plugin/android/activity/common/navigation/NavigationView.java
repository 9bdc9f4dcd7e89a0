/*
 * A horizontal bar whose children are packed at its end and centred vertically. addAction appends
 * borderless square icon buttons in call order, so the one added last sits at the far end.
 */
package com.dordavel.channel.plugin.android.activity.common.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.dordavel.channel.plugin.android.util.Utils;

/**
 * A screen's top bar; actions line up at its end.
 */
public class NavigationView extends LinearLayout {

    public NavigationView(Context context) {
        super(context);
        init();
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public void addAction(@DrawableRes int iconId, OnClickListener listener) {
        // 48dp converted to pixels and truncated to int; every action gets the same square touch
        // target.
        int size = (int) Utils.dpToPx(48);
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconId);
        // With no background, the default button frame and its press effect are gone, leaving only
        // the icon.
        button.setBackground(null);
        button.setOnClickListener(listener);
        addView(button, new LayoutParams(size, size));
    }
}
