/*
 * A callback that receives one id string when a popup is clicked.
 */
package com.dordavel.channel.plugin.android.view.listener;

public interface OnPopupClickListener {
    void onPopupClick(String chatId);
}
