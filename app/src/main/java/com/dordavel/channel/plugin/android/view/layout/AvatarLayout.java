/*
 * An image view that shows a profile's avatar URL, cropped to fill, loaded through GlideManager.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * A person's avatar image; empty for no person or no avatar.
 */
public class AvatarLayout extends AppCompatImageView {

    public AvatarLayout(Context context) {
        super(context);
    }

    public AvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set(ProfileEntity profile) {
        // Runs on every call, before the null check, so a profile without an avatar still drops
        // the earlier image instead of keeping it.
        GlideManager.with(getContext()).clear(this);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (profile != null && profile.getAvatarUrl() != null) {
            GlideManager.with(getContext()).load(profile.getAvatarUrl()).into(this);
        }
    }
}
