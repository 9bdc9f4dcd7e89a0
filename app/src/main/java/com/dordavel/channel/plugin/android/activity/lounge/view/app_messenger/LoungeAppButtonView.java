package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordavel.channel.plugin.android.model.entity.Contact;

/**
 * A square button with a contact's icon; a click runs the contact's action.
 */
public class LoungeAppButtonView extends AppCompatImageView {

    public LoungeAppButtonView(Context context, Contact contact, OnIntegrationClickListener listener) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        contact.setIcon(this);
        setOnClickListener(view -> contact.doAction(listener));
    }
}
