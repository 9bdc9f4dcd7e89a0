// Stand-in for React Native's ReactActivity: the real bridge needs native libraries and a JS
// bundle that can't run here. It shows the main component's name and each event sent to JS.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public abstract class ReactActivity extends Activity {

    private ReactInstanceManager reactInstanceManager;

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView eventLog = new TextView(this);
        eventLog.setText("React Native stand-in: " + getMainComponentName());
        setContentView(eventLog);
        reactInstanceManager = new ReactInstanceManager(this, eventLog);
        reactInstanceManager.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
