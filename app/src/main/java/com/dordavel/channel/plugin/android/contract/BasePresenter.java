package com.dordavel.channel.plugin.android.contract;

import com.dordavel.channel.plugin.android.bind.Binder;

/**
 * A screen's presenter: init starts it; its binders are released with the screen.
 */
public interface BasePresenter {
    void init();

    void bind(Binder binder);

    void release();
}
