/*
 * A frame holding one refresh button, built in code and centred; a tap is forwarded to the
 * listener set through ErrorRefreshContentView.
 */
package com.dordavel.channel.plugin.android.activity.common.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.util.ResUtils;

/**
 * A load error with a refresh button.
 */
public class ErrorRefreshView extends FrameLayout implements ErrorRefreshContentView {

    /**
     * May be null or replaced at any time; the click handler reads it on each tap, so a tap with
     * no listener does nothing.
     */
    private OnErrorRefreshClickListener listener;

    public ErrorRefreshView(Context context) {
        super(context);
        init(context);
    }

    public ErrorRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Button button = new Button(context);
        button.setText(ResUtils.getString(context, "ch.common.refresh"));
        button.setOnClickListener(view -> {
            if (listener != null) listener.onRefreshClick();
        });
        // Wrap-content size with centre gravity keeps the button in the middle however large the
        // frame is.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        this.listener = listener;
    }
}
