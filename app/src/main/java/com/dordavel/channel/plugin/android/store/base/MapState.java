/*
 * Keeps items in a concurrent map under a key computed from each item by the function given at
 * construction, and announces each change through a subject. Observers receive the MapState itself
 * rather than the changed item, so they read the new contents back with get or values.
 */
package com.dordavel.channel.plugin.android.store.base;

import com.dordavel.rx.Observable;
import com.dordavel.rx.functions.Func1;
import com.dordavel.rx.subjects.PublishSubject;
import com.dordavel.rx.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A keyed collection of a store; the key of each item comes from the item itself.
 */
public class MapState<T> {

    private final Func1<T, String> keyOf;
    private final ConcurrentHashMap<String, T> items = new ConcurrentHashMap<>();
    /**
     * Serialized so that changes made on several threads reach observers one at a time.
     */
    private final Subject<Object, Object> changes = PublishSubject.create().toSerialized();

    public MapState(Func1<T, String> keyOf) {
        this.keyOf = keyOf;
    }

    // A null item or key is ignored.
    public void upsert(T item) {
        // An item whose key matches a stored one replaces it, and observers are notified even if
        // it is the same object.
        String key = item != null ? keyOf.call(item) : null;
        if (key != null) {
            items.put(key, item);
            changes.onNext(this);
        }
    }

    public void remove(T item) {
        if (item != null) removeByKey(keyOf.call(item));
    }

    public void removeByKey(String key) {
        // Observers hear only of a removal that actually took an item out; an unknown key changes
        // nothing.
        if (key != null && items.remove(key) != null) changes.onNext(this);
    }

    public T get(String key) {
        return key != null ? items.get(key) : null;
    }

    public List<T> values() {
        // A copy, so callers may change it freely; its order follows the map, not insertion.
        return new ArrayList<>(items.values());
    }

    public Observable<Object> observable() {
        return changes;
    }
}
