/*
 * An AppCompat text view that also takes its text from a string key, which ResUtils resolves
 * against the view's own context instead of a resource id.
 */
package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.util.ResUtils;

public class CHTextView extends AppCompatTextView {

    public CHTextView(Context context) {
        super(context);
    }

    public CHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows the text of the key in the current language.
    public void setTextKey(String key) {
        setText(ResUtils.getString(getContext(), key));
    }
}
