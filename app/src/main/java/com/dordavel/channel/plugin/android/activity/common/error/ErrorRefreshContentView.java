package com.dordavel.channel.plugin.android.activity.common.error;

/**
 * A view that shows a load error and offers a refresh.
 */
public interface ErrorRefreshContentView {
    void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener);
}
