/*
 * Delegates zoom and tap handling to a PhotoViewAttacher created in the constructor, which
 * installs itself as the view's touch listener.
 */
package com.dordavel.channel.plugin.android.view.external.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms and reports taps through its PhotoViewAttacher.
 */
public class PhotoView extends AppCompatImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnTouchListener on this view later would replace the attacher and stop both
        // zoom and taps.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }
}
