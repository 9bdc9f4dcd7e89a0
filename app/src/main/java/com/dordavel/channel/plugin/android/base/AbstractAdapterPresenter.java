/*
 * A presenter base that also keeps the list adapter's view and model sides, so subclasses can
 * drive a list alongside the screen's view.
 */
package com.dordavel.channel.plugin.android.base;

import com.dordavel.channel.plugin.android.contract.BaseAdapterPresenter;

public abstract class AbstractAdapterPresenter<V, AV, AM> extends AbstractPresenter<V> implements BaseAdapterPresenter {

    protected AV adapterView;
    protected AM adapterModel;

    public AbstractAdapterPresenter(V view, AV adapterView, AM adapterModel) {
        super(view);
        this.adapterView = adapterView;
        this.adapterModel = adapterModel;
    }
}
