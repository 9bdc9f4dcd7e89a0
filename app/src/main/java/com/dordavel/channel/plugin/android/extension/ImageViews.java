/*
 * Tints an ImageView's drawable with one colour for every state, given either as a colour int or
 * as a colour resource id that ResUtils resolves.
 */
package com.dordavel.channel.plugin.android.extension;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.widget.ImageViewCompat;

import com.dordavel.channel.plugin.android.util.ResUtils;

public class ImageViews {

    public static void setTint(ImageView imageView, int color) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
    }

    public static void setTintId(ImageView imageView, @ColorRes int colorId) {
        setTint(imageView, ResUtils.getColor(colorId));
    }
}
