// Stand-in for React Native's ReactContext: its only JS module is the device event emitter,
// which logs each event and appends it to the host screen.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.widget.TextView;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactContext extends ContextWrapper {

    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter;

    public ReactContext(Context base, TextView eventLog) {
        super(base);
        emitter = (eventName, data) -> {
            String line = "JS event " + eventName + ": " + data;
            Log.i("ReactNative", line);
            eventLog.append("\n" + line);
        };
    }

    public <T> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(emitter);
    }
}
