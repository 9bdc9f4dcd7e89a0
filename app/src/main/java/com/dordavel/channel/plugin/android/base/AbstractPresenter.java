/*
 * Subclasses reach the screen through view and register request or store binders, which stay
 * active until release().
 */
package com.dordavel.channel.plugin.android.base;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.contract.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view and the presenter's binders, which release() unbinds.
 */
public abstract class AbstractPresenter<V> implements BasePresenter {

    protected V view;

    private final List<Binder> binders = new ArrayList<>();

    public AbstractPresenter(V view) {
        this.view = view;
    }

    @Override
    public void bind(Binder binder) {
        binders.add(binder);
    }

    @Override
    public void release() {
        // Unbinds in the order bound, then forgets them, so a second release does nothing and the
        // presenter can bind again afterwards.
        for (Binder binder : binders) {
            binder.unbind();
        }
        binders.clear();
    }
}
