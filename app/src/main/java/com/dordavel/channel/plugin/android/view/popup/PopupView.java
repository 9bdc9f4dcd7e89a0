package com.dordavel.channel.plugin.android.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.entity.Previewable;

/**
 * The message popup that the host app shows over its screens: a message with its sender, time,
 * text, media and link buttons.
 */
public class PopupView extends BasePopupView {

    public PopupView(Context context) {
        super(context);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ch_plugin_view_popup;
    }

    @Override
    protected int getDefaultTextMaxLine() {
        return 3;
    }

    @Override
    protected int getAttachmentTextMaxLine() {
        return 1;
    }

    // The media keeps its aspect ratio at the popup's width; without a size it is square.
    @Override
    protected void setMediaSize(Previewable file) {
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = viewPopUpMedia.getLayoutParams();
        boolean sized = file.getWidth() != null && file.getHeight() != null && file.getWidth() > 0;
        params.height = sized ? width * file.getHeight() / file.getWidth() : width;
        viewPopUpMedia.setLayoutParams(params);
    }
}
