/*
 * Holds the message shown as a popup, process-wide; it starts null, and reset() returns it to null
 * while notifying observers.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store.base.ValueState;

public class PopupStore {

    private static final PopupStore instance = new PopupStore();

    public static PopupStore get() {
        return instance;
    }

    public final ValueState<Message> popupMessage = new ValueState<>(null);
}
