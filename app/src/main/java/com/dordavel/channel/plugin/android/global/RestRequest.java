/*
 * Built by Api from a Callable and an optional ActionType. onError and onComplete store callbacks
 * and return this for chaining, and call() subscribes at once and returns a Binder holding the
 * subscription.
 */
package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.rx.Observable;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.functions.Action0;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * One call to the backend. It runs off the main thread when call() subscribes; the callbacks run
 * on the main thread: the result or the error, then onComplete either way.
 */
public class RestRequest<T> {

    private final ActionType actionType;
    private final Callable<T> request;
    /**
     * When this is null, errors are only logged before onComplete runs.
     */
    private Action1<Throwable> errorCallback;
    private Action0 completeCallback;

    RestRequest(ActionType actionType, Callable<T> request) {
        this.actionType = actionType;
        this.request = request;
    }

    public RestRequest<T> onError(Action1<Throwable> callback) {
        errorCallback = callback;
        return this;
    }

    public RestRequest<T> onComplete(Action0 callback) {
        completeCallback = callback;
        return this;
    }

    public Binder call(Action1<T> callback) {
        return new Binder(Observable.fromCallable(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(() -> {
                // While subscribed, the type sits in Api.running, so Api.isRunning reports it
                // until doOnUnsubscribe removes it.
                if (actionType != null) Api.running.add(actionType);
            })
            .doOnUnsubscribe(() -> {
                if (actionType != null) Api.running.remove(actionType);
            })
            .subscribe(callback, error -> {
                // The error is logged even when no callback is set, and complete() runs after
                // errorCallback.
                L.e(error.getMessage());
                if (errorCallback != null) errorCallback.call(error);
                complete();
            }, this::complete));
    }

    /**
     * The shared end step for success and error; it does nothing when no onComplete callback is
     * set.
     */
    private void complete() {
        if (completeCallback != null) completeCallback.call();
    }
}
