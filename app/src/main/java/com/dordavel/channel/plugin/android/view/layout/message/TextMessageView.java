/*
 * Shows the text that Block.toText builds from a list of blocks.
 */
package com.dordavel.channel.plugin.android.view.layout.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.model.rest.Block;

import java.util.List;

/**
 * A message's text; long text ends with an ellipsis at the line limit.
 */
public class TextMessageView extends AppCompatTextView {

    public TextMessageView(Context context) {
        super(context);
        // Ellipsizing takes effect only once a line limit such as maxLines is set in layout XML or
        // code; both constructors set it, so either path gets it.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public TextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setBlocks(List<Block> blocks) {
        setText(Block.toText(blocks));
    }
}
