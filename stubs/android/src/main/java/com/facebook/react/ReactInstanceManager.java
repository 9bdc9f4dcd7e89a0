// Stand-in for React Native's ReactInstanceManager: its context becomes available a while after
// start, as a real instance's does once the JS bundle has loaded.
package com.facebook.react;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {

    static final long START_DELAY_MS = 500;

    private final Context context;
    private final TextView eventLog;
    private ReactContext currentReactContext;

    ReactInstanceManager(Context context, TextView eventLog) {
        this.context = context;
        this.eventLog = eventLog;
    }

    void start() {
        new Handler(Looper.getMainLooper()).postDelayed(
            () -> currentReactContext = new ReactContext(context, eventLog), START_DELAY_MS);
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }
}
