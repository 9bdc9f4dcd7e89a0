/*
 * Callback handed to ErrorRefreshContentView to run when the user asks to refresh after an error.
 */
package com.dordavel.channel.plugin.android.activity.common.error;

public interface OnErrorRefreshClickListener {
    void onRefreshClick();
}
