/*
 * A callback that receives a new vertical scroll position in pixels.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

public interface OnScrollPositionChangedListener {
    void onScrollPositionChange(int scrollY);
}
