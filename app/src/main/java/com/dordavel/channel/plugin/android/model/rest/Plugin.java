package com.dordavel.channel.plugin.android.model.rest;

import android.graphics.Color;

/**
 * The plug-in's look. Colours come as "#RRGGBB" and are handed out as colour ints.
 */
public class Plugin {
    private String color;
    private String gradientColor;
    private String textColor;

    public int getBackgroundColor() {
        return Color.parseColor(color);
    }

    public int getGradientColor() {
        return Color.parseColor(gradientColor);
    }

    public int getTextColor() {
        return Color.parseColor(textColor);
    }
}
