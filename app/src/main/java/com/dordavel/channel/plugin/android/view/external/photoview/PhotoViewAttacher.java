/*
 * Feeds every touch first to a ScaleGestureDetector, which pinches the view through zoom, then to
 * a GestureDetector, whose result is returned. Single taps go to onTap, and double taps reset the
 * scale.
 */
package com.dordavel.channel.plugin.android.view.external.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoom with a pinch (up to 3x; a double tap zooms back out) and report single
 * taps on the photo, as fractions of its size, or beside it.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener listener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector's result true for it, so the view
                // keeps receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed taps arrive only once a double tap is ruled out, so a double tap never
                // also reports a single tap.
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(1f, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales relative to the current view scale, so successive pinch steps multiply.
                zoom(imageView.getScaleX() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    private void zoom(float scale, float focusX, float focusY) {
        // Clamped from 1x to 3x: a pinch reaching 0.5 stays at 1, and one reaching 4.5 stops at 3.
        float bounded = Math.max(1f, Math.min(MAX_SCALE, scale));
        // Scaling the view itself, not its image matrix, leaves the rectangle that onTap computes
        // from the image matrix unchanged.
        imageView.setPivotX(focusX);
        imageView.setPivotY(focusY);
        imageView.setScaleX(bounded);
        imageView.setScaleY(bounded);
    }

    private void onTap(float x, float y) {
        if (listener == null) return;
        RectF photo = new RectF();
        if (imageView.getDrawable() != null) {
            // The drawable's bounds, mapped through the image matrix and shifted by the padding,
            // give where the photo sits in the view.
            photo.set(imageView.getDrawable().getBounds());
            imageView.getImageMatrix().mapRect(photo);
            photo.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        }
        // Example: a photo at left 0 and top 100, 400 wide and 300 high, tapped at (100, 250),
        // reports (0.25, 0.5). Without a drawable the rectangle stays empty, so every tap counts
        // as outside.
        if (photo.contains(x, y)) {
            listener.onPhotoTap(imageView, (x - photo.left) / photo.width(), (y - photo.top) / photo.height());
        } else {
            listener.onOutsidePhotoTap();
        }
    }
}
