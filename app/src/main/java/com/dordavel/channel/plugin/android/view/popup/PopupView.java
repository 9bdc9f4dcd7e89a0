package com.dordavel.channel.plugin.android.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.entity.Previewable;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store.PopupStore;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;

/**
 * The message popup that the host app shows over its screens: a message with its sender, time,
 * text, media and link buttons.
 */
public class PopupView extends BasePopupView {

    private Binder popupBinder;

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

    // While attached it follows PopupStore: a pushed message shows, a cleared one (close, deleted) hides.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        popupBinder = new Binder(PopupStore.get().popupMessage.observable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(any -> {
                Message message = PopupStore.get().popupMessage.get();
                if (message != null) show(message); else resetView();
            }));
    }

    @Override
    protected void onDetachedFromWindow() {
        popupBinder.unbind();
        super.onDetachedFromWindow();
    }
}
