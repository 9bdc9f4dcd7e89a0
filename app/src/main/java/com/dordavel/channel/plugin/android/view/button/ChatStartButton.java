/*
 * A rounded card button that inflates its own layout and passes clicks on the inner card to one
 * externally set listener, but only while this frame is enabled. While attached it subscribes to
 * plugin updates through PluginSelector and stores a background and a text color from them.
 * setState chooses whether those stored colors (ENABLED) or fixed gray resource colors (DIMMED,
 * DISABLED) are painted, and DISABLED also turns off the card's enabled and clickable flags. Both
 * binders are released on detach.
 */
package com.dordavel.channel.plugin.android.view.button;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.StartButtonState;
import com.dordavel.channel.plugin.android.extension.ImageViews;
import com.dordavel.channel.plugin.android.selector.PluginSelector;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Utils;

/**
 * 상담 시작 버튼
 */
public class ChatStartButton extends FrameLayout implements View.OnClickListener {
    /**
     * Plugin subscription made in onAttachedToWindow and unbound in onDetachedFromWindow.
     */
    private Binder styleBinder;
    private Binder activeBinder;

    /**
     * Kept here instead of on the frame because setOnClickListener is overridden; it is reached
     * only through the card's click.
     */
    private View.OnClickListener listener;

    /**
     * Last colors taken from the plugin, kept so applyTheme can paint them again when the state
     * returns to ENABLED; they are black on white until the plugin arrives.
     */
    private int backColor;
    private int textColor;

    private View background;
    private AppCompatImageView iconButton;
    private TextView textButton;
    private CardView root;

    private StartButtonState state = StartButtonState.ENABLED;

    public ChatStartButton(Context context) {
        super(context);
        backColor = Color.BLACK;
        textColor = Color.WHITE;
        init(context);
    }

    public ChatStartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backColor = Color.BLACK;
        textColor = Color.WHITE;
        init(context);
    }

    public ChatStartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backColor = Color.BLACK;
        textColor = Color.WHITE;
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the layout's views become children of this frame, and the
        // returned view is this frame, so the lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_chat_start, this, true);

        background = view.findViewById(R.id.ch_layoutChatStartButton);
        iconButton = view.findViewById(R.id.ch_imageChatStartButton);
        textButton = view.findViewById(R.id.ch_textChatStartButton);
        root = view.findViewById(R.id.ch_cardChatStartButton);
        // Clicks land on the card and go to onClick below, not to the frame.
        root.setOnClickListener(this);

        // This keeps the frame itself invisible so only the card shows. Before Lollipop, the
        // existing background drawable's alpha is zeroed instead, where there is one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (getBackground() != null) getBackground().setAlpha(0);
        } else {
            int transparentBackgroundColor = ContextCompat.getColor(context, android.R.color.transparent);
            this.setBackgroundColor(transparentBackgroundColor);
        }
        // Lets children draw outside their own bounds, so whatever the card draws past its edges
        // is not cut off by this frame.
        this.setClipChildren(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new binding is made on each attach. Only an exact white plugin text color is kept; any
        // other text color is replaced by the darkest black resource color, so the plugin's own
        // dark shade is never used directly.
        styleBinder = PluginSelector.bindPlugin(plugin -> {
            if (plugin != null) {
                if (plugin.getTextColor() == Color.WHITE) {
                    setTheme(plugin.getBackgroundColor(), Color.WHITE);
                } else {
                    setTheme(plugin.getBackgroundColor(), ResUtils.getColor(R.color.ch_txt_black_darkest));
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // styleBinder is not set to null here; the next attach overwrites it.
        if (styleBinder != null) styleBinder.unbind();
        if (activeBinder != null) activeBinder.unbind();
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // The frame itself is never given this listener, so it only fires through the card's click
        // handler.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // isEnabled reads this frame's flag, while setState changes only the card's flags, so the
        // two gates are separate.
        if (listener != null && isEnabled())
            listener.onClick(v);
    }

    /**
     * Stores the colors and repaints at once; while the state is DIMMED or DISABLED the stored
     * colors are kept but not shown until the state is ENABLED again.
     */
    private void setTheme(int backColor, int textColor) {
        this.backColor = backColor;
        this.textColor = textColor;
        applyTheme();
    }

    /**
     * Needs init to have run, since it uses the card and the inner views found there.
     */
    public void setState(@NonNull StartButtonState state) {
        this.state = state;

        // 뷰 상태 설정(함수 공통)
        root.setEnabled(state != StartButtonState.DISABLED);
        root.setClickable(state != StartButtonState.DISABLED);

        // Repaints right away so the new state is visible without waiting for a plugin update.
        applyTheme();
    }

    private void applyTheme() {
        // ENABLED uses the plugin colors and a 4 dp card elevation. DIMMED and DISABLED share the
        // gray background and a flat card, and differ only in icon and text shade (darkest versus
        // dark).
        switch (state) {
            case ENABLED:
                background.setBackgroundColor(backColor);
                ImageViews.setTint(iconButton, textColor);
                textButton.setTextColor(textColor);
                root.setCardElevation(Utils.dpToPx(4));
                break;
            case DIMMED:
                background.setBackgroundColor(ResUtils.getColor(R.color.ch_bg_black_lighter));
                ImageViews.setTintId(iconButton, R.color.ch_txt_black_darkest);
                textButton.setTextColor(ResUtils.getColor(R.color.ch_txt_black_darkest));
                root.setCardElevation(0);
                break;
            case DISABLED:
                background.setBackgroundColor(ResUtils.getColor(R.color.ch_bg_black_lighter));
                ImageViews.setTintId(iconButton, R.color.ch_txt_black_dark);
                textButton.setTextColor(ResUtils.getColor(R.color.ch_txt_black_dark));
                root.setCardElevation(0);
                break;
        }
    }

}
