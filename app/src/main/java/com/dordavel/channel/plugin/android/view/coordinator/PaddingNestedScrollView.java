/*
 * A NestedScrollView that refuses touches which start in the part of its top padding still on
 * screen, and reports each new vertical scroll offset to one optional listener.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class PaddingNestedScrollView extends NestedScrollView {
    private OnScrollPositionChangedListener listener;

    public PaddingNestedScrollView(Context context) {
        super(context);
    }

    public PaddingNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaddingNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnScrollPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a top padding of 200 and scrollY 50, a down at y = 120 is below 150 and
        // returns false, so this view does not take the gesture. Once scrollY reaches the padding,
        // no touch is refused.
        if ((int) event.getY() < this.getPaddingTop() - getScrollY() && event.getAction() == MotionEvent.ACTION_DOWN)
            return false;
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset.
        if (listener != null) listener.onScrollPositionChange(t);
    }
}
