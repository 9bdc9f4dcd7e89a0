package com.dordavel.channel.plugin.android.bind;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Func0;

/**
 * A subscription to stores or a request. unbind() ends it; bind ties its end to an activity's or
 * a presenter's lifetime.
 */
public class Binder {

    private final Subscription subscription;

    public Binder(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Calls back on the main thread with the value now, and again each time one of the sources
     * changes.
     */
    public static <T> Binder watch(Func0<T> value, Action1<T> callback, Observable<Object>... sources) {
        return new Binder(Observable.merge(Observable.from(sources))
            .startWith(new Object())
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .map(any -> value.call())
            .subscribe(callback));
    }

    public void bind(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) unbind();
        });
    }

    public void bind(BasePresenter presenter) {
        presenter.bind(this);
    }

    public void unbind() {
        subscription.unsubscribe();
    }
}
