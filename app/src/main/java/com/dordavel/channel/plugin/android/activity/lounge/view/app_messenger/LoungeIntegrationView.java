/*
 * Lays out one button per Contact in horizontally centered rows of fixed-size square cells.
 * setAppMessengers rebuilds the children, onMeasure works out how many cells fit per row and the
 * total height, and onLayout repeats that count from the final width and spreads the buttons so
 * row lengths differ by at most one. The listener is handed to each button when it is built, so
 * setListener must come before setAppMessengers for those buttons to receive it.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.List;

public class LoungeIntegrationView extends ViewGroup {

    private Context context;

    private OnIntegrationClickListener listener;

    private int buttonSize;

    private int spacing;

    public LoungeIntegrationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoungeIntegrationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoungeIntegrationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        buttonSize = ResUtils.getDimen(context, R.dimen.ch_app_messenger_button_size);
        spacing = ResUtils.getDimen(context ,R.dimen.ch_lounge_integration_button_space);
    }

    public void setListener(OnIntegrationClickListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        // A row of n cells needs n*buttonSize + (n-1)*spacing, so adding one spacing to the width
        // gives n = (width+spacing)/(buttonSize+spacing); at least one cell per row even when the
        // width is too small.
        int maxChildInLine = Math.max(1, (maxWidth + spacing) / (buttonSize + spacing));
        // Ceiling division: 7 children at 3 per row give 3 rows.
        int line = childCount / maxChildInLine + (childCount % maxChildInLine > 0 ? 1 : 0);

        //측정값
        int measuredWidth = maxWidth;
        // Spacing goes only between rows, e.g. 3 rows of 48 with spacing 8 give 144 + 16 plus
        // vertical padding.
        int measuredHeight = (line * buttonSize) //button height
                + (Math.max(0, line -1) * spacing) //bottom space
                + getPaddingTop() + getPaddingBottom();
        int measuredSpec = MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(measuredSpec, measuredSpec);
        }
        setMeasuredDimension(measuredWidth + getPaddingLeft() + getPaddingRight(), measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();
        int width = r - l;
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        if (childCount > 0) {

            //구조
            int maxChildInLine = Math.max(1, (maxWidth + spacing) / (buttonSize + spacing));
            int line = childCount / maxChildInLine + (childCount % maxChildInLine > 0 ? 1 : 0);
            // Children are spread evenly rather than filling each row to the maximum: the first
            // childCount % line rows get one extra, so 7 children in 3 rows become 3, 2, 2 instead
            // of 3, 3, 1.
            int minimumChildPerLine = childCount / line;
            int maximumChildPerLine = minimumChildPerLine + 1;
            int maximumChildPerLineCount = childCount % line;

            //배치
            int childIdx = 0;
            for (int i = 0; i < line; i++) {
                int currentChildPerLine = (i + 1 <= maximumChildPerLineCount) ? maximumChildPerLine : minimumChildPerLine;
                // Centers the row: with maxWidth 200, buttonSize 48 and spacing 8, a row of 3
                // starts 20 px in and a row of 2 starts 48 px in, plus left padding.
                int left = ((maxWidth - (currentChildPerLine * buttonSize) - (spacing * (currentChildPerLine - 1))) / 2) + getPaddingLeft();
                int top = (buttonSize * i) + (spacing * i) + getPaddingTop();

                for (int j = 0; j < currentChildPerLine; j++) {
                    View child = getChildAt(j + childIdx);
                    child.layout(
                            left + ((buttonSize + spacing) * j),
                            top,
                            left + ((buttonSize + spacing) * j) + buttonSize,
                            top + buttonSize
                    );
                }
                childIdx += currentChildPerLine;
            }
        }
    }

    /**
     * External
     */

    public void setAppMessengers(List<Contact> contacts) {

        // Old buttons are dropped on every call, so repeating a list does not duplicate them; an
        // empty list leaves no children and onMeasure falls back to the default.
        removeAllViews();

        for (Contact contact : contacts) {
            LoungeAppButtonView appButtonView = new LoungeAppButtonView(context, contact, listener);
            addView(appButtonView);
        }
    }

}
