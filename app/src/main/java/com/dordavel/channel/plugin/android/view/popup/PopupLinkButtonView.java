/*
 * A centred text button whose background and text colours come together from a ButtonColor.
 */
package com.dordavel.channel.plugin.android.view.popup;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.enumerate.ButtonColor;
import com.dordavel.channel.plugin.android.util.Utils;

/**
 * A link button of a popup message, white until it gets a colour.
 */
public class PopupLinkButtonView extends AppCompatTextView {

    public PopupLinkButtonView(Context context) {
        super(context);
        // 8 dp is converted with the system density and truncated to an int: at density 1.33 that
        // is 10.64, which becomes 10 px.
        int padding = (int) Utils.dpToPx(8);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        // Applies WHITE at construction; a later setPopupButtonColor replaces both colours.
        setPopupButtonColor(ButtonColor.WHITE);
    }

    public void setPopupButtonColor(ButtonColor buttonColor) {
        setBackgroundColor(buttonColor.getBackgroundColor());
        setTextColor(buttonColor.getTextColor());
    }
}
