/*
 * A screen's view, which shows and hides a progress message.
 */
package com.dordavel.channel.plugin.android.contract;

public interface BaseView {
    void showProgress(String message);

    void hideProgress();
}
