/*
 * Labeled option row whose label comes from the ch_cv_text attribute and whose check mark and text
 * color follow setChecked, starting unchecked.
 */
package com.dordavel.channel.plugin.android.view.option;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.util.ResUtils;

public class CheckView extends FrameLayout {

  private TextView textView;
  private View imageView;

  public CheckView(Context context) {
    super(context);
    init(context, null);
  }

  public CheckView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public CheckView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // With attachToRoot true the result is this view, so the lookups below search the inflated
    // children.
    View inflated = LayoutInflater.from(context).inflate(R.layout.ch_view_check, this, true);
    textView = inflated.findViewById(R.id.ch_textCheckView);
    imageView = inflated.findViewById(R.id.ch_imageCheckViewCheck);

    if (attrs != null) {
      TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CheckView);
      try {
        textView.setText(array.getString(R.styleable.CheckView_ch_cv_text));
      } finally {
        array.recycle();
      }
    }

    // Every new instance starts unchecked, which also sets the initial text color.
    setChecked(false);
  }

  public void setChecked(boolean checked) {
    // Checked uses the darker grey900 text and shows the check image. Unchecked uses grey500 and
    // hides the image.
    textView.setTextColor(ResUtils.getColor(checked ? R.color.ch_grey900 : R.color.ch_grey500));
    Views.setVisibility(imageView, checked);
  }
}
