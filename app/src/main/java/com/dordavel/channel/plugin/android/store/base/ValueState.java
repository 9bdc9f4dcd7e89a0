/*
 * Holds one value in a volatile field, so a set on one thread is seen by reads on others, and
 * announces changes through a serialized subject that emits the ValueState itself, not the value.
 */
package com.dordavel.channel.plugin.android.store.base;

import com.dordavel.rx.Observable;
import com.dordavel.rx.subjects.PublishSubject;
import com.dordavel.rx.subjects.Subject;

/**
 * One value of a store. Each set tells the observers, unless it is asked not to.
 */
public class ValueState<T> {

    private final T defaultValue;
    private volatile T value;
    private final Subject<Object, Object> changes = PublishSubject.create().toSerialized();

    public ValueState(T defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        set(value, true);
    }

    /**
     * Pass false to change the value silently; observers then learn of it only at the next
     * notifying set.
     */
    public void set(T value, boolean notify) {
        this.value = value;
        if (notify) changes.onNext(this);
    }

    /**
     * Restores the constructor's value and notifies.
     */
    public void reset() {
        set(defaultValue);
    }

    public Observable<Object> observable() {
        return changes;
    }
}
