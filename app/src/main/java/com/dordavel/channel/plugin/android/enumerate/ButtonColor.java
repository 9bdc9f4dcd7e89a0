/*
 * Pairs each button colour variant with an opaque background colour int and a contrasting text
 * colour, and fromString picks a variant by its name.
 */
package com.dordavel.channel.plugin.android.enumerate;

import android.graphics.Color;

import java.util.Locale;

/**
 * Colour variants of a message's link buttons.
 */
public enum ButtonColor {
    WHITE(0xFFFFFFFF, Color.BLACK),
    BLACK(0xFF242428, Color.WHITE),
    COBALT(0xFF3E5BF5, Color.WHITE),
    GREEN(0xFF18A56B, Color.WHITE),
    ORANGE(0xFFF27A1A, Color.WHITE),
    RED(0xFFE5484D, Color.WHITE);

    private final int backgroundColor;
    private final int textColor;

    ButtonColor(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    // An unknown variant falls back to WHITE.
    public static ButtonColor fromString(String value) {
        for (ButtonColor color : values()) {
            // Uppercasing with Locale.US keeps the match the same under any device locale, so
            // "cobalt" and "Cobalt" both give COBALT.
            if (color.name().equals(value.toUpperCase(Locale.US))) return color;
        }
        return WHITE;
    }
}
