/*
 * Builds its single child image view through the subclass hook and fills itself with it. Clicks
 * anywhere on the view report the id stored by the last setAttachment or setWebPage call.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.Previewable;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.view.listener.OnPopupClickListener;

/**
 * The media of a popup message: the preview of its file or web page. A tap reports the message.
 */
public abstract class AbsPopUpMediaThumbnailView extends FrameLayout {

    private final ImageView imageView;
    private OnPopupClickListener listener;
    private String messageId;

    public AbsPopUpMediaThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createImageView runs inside this constructor, before the subclass's own fields are
        // initialized, so implementations must rely only on the context passed in.
        imageView = createImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(view -> {
            // After clear, or before any media is set, the click reports a null id; with no
            // listener it does nothing.
            if (listener != null) listener.onPopupClick(messageId);
        });
    }

    protected abstract ImageView createImageView(Context context);

    public void setOnPopupClickListener(OnPopupClickListener listener) {
        this.listener = listener;
    }

    public void setAttachment(String messageId, File file) {
        show(messageId, file);
    }

    public void setWebPage(String messageId, WebPage webPage) {
        show(messageId, webPage);
    }

    public void clear() {
        messageId = null;
        GlideManager.with(getContext()).clear(imageView);
    }

    /**
     * Both setters end here, storing the id and then loading the preview URL that the file or web
     * page supplies through Previewable.
     */
    private void show(String messageId, Previewable previewable) {
        this.messageId = messageId;
        GlideManager.with(getContext()).load(previewable.getPreviewUrl()).into(imageView);
    }
}
