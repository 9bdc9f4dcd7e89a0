/*
 * Supplies the parent's image view, set to CENTER_CROP so the preview fills the box at its own
 * aspect ratio and the overflow is cut off.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A popup's media, cropped to fill its box.
 */
public class PopUpMediaThumbnailView extends AbsPopUpMediaThumbnailView {

    public PopUpMediaThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ImageView createImageView(Context context) {
        // Uses only the passed context, as required because this runs during the superclass
        // constructor.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
