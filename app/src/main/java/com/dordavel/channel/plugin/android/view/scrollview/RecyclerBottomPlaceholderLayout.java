/*
 * Keeps a view placed just below a RecyclerView's final adapter item. setRecyclerView stores the
 * list and adds a scroll listener, and each scroll event calls follow. follow checks whether the
 * last attached child holds the adapter's last position. If it does, the layout shows itself and
 * shifts by translation to that child's bottom; otherwise it goes GONE.
 */
package com.dordavel.channel.plugin.android.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sits right below a list's last item while that item is in view, and hides otherwise.
 */
public class RecyclerBottomPlaceholderLayout extends FrameLayout {

    private RecyclerView recyclerView;

    public RecyclerBottomPlaceholderLayout(Context context) {
        super(context);
    }

    public RecyclerBottomPlaceholderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                follow();
            }
        });
    }

    private void follow() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        boolean lastInView = adapter != null && last != null
            && recyclerView.getChildAdapterPosition(last) == adapter.getItemCount() - 1;
        setVisibility(lastInView ? VISIBLE : GONE);
        // Translation counts from this layout's own top: with the list at top 40, the last child's
        // bottom at 300 and this layout at top 500, it shifts by 40 + 300 - 500 = -160. The sum
        // treats both tops as measured in one parent.
        if (lastInView) setTranslationY(recyclerView.getTop() + last.getBottom() - getTop());
    }
}
