package com.dordavel.channel.plugin.android.global;

import com.dordavel.rx.Observable;
import com.dordavel.rx.subjects.PublishSubject;
import com.dordavel.rx.subjects.Subject;

/**
 * Hands each posted object to whoever observes at that time, on the poster's thread.
 */
public class RxBus {

    private static final Subject<Object, Object> bus = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        bus.onNext(event);
    }

    public static Observable<Object> observable() {
        return bus;
    }
}
