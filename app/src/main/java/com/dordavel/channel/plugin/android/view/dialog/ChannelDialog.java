/*
 * Wraps an AlertDialog.Builder: the setters and addButton calls configure the builder and return
 * this for chaining. show builds the dialog, and only then styles and wires the action button.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.util.ResUtils;

/**
 * A dialog with a title, a description, a cancel button and one coloured action button.
 */
public class ChannelDialog {

    private final AlertDialog.Builder builder;
    /**
     * Set together with actionListener, and applied only when that listener is non-null.
     */
    private Integer actionColor;
    private View.OnClickListener actionListener;

    public ChannelDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public ChannelDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ChannelDialog setDescription(String description) {
        builder.setMessage(description);
        return this;
    }

    // CANCEL only closes the dialog.
    public ChannelDialog addButton(ButtonType buttonType) {
        // Whatever type is passed, the negative button gets the translated "ch.common.cancel" text
        // and no listener, so a tap just dismisses.
        builder.setNegativeButton(ResUtils.getString("ch.common.cancel"), null);
        return this;
    }

    public ChannelDialog addButton(String text, int color, View.OnClickListener listener) {
        actionColor = color;
        actionListener = listener;
        // Registered with a null listener here; show replaces its click handler afterwards.
        builder.setPositiveButton(text, null);
        return this;
    }

    public ChannelDialog allowBackpress(boolean allow) {
        builder.setCancelable(allow);
        return this;
    }

    // The action button runs its listener, then closes the dialog.
    public AlertDialog show() {
        AlertDialog dialog = builder.show();
        // The button exists only once the dialog has been shown, so this lookup must come after
        // builder.show().
        Button action = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (actionListener != null) {
            action.setTextColor(actionColor);
            // Replacing the click listener removes the dialog's own dismiss-on-click, hence the
            // explicit dismiss after the caller's listener.
            action.setOnClickListener(view -> {
                actionListener.onClick(view);
                dialog.dismiss();
            });
        }
        return dialog;
    }
}
