/*
 * Forwards push-notification data from launch and new intents to the React Native layer. A delayed
 * retry loop waits for the React context. Once the context exists, the loop copies the pushData
 * bundle into JSON, records three push fields in static fields and emits a "notification" event.
 */
package com.pelnemex.soma;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fingerpush.android.FingerPushManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class MainActivity extends ReactActivity {

  /**
   * Static, so these values outlive the activity and are overwritten by each push bundle that is
   * processed.
   */
  public static String sLabelCode = null;
  public static String sMsgTag = null;
  public static String sMode = null;
  /**
   * Retry counter shared by every pending delivery. A second intent that arrives during a retry
   * loop continues the same count.
   */
  private int count = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    passPushDataToJavaScript(getIntent().getExtras());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    passPushDataToJavaScript(intent.getExtras());
  }

  public static final String EXTRA_GROUP_CHANNEL_URL = "GROUP_CHANNEL_URL";

  // Retries every 200 ms, at most 20 times, until the React context is available.
  private void passPushDataToJavaScript(final Bundle extras) {
    if (extras != null) {
      // The limit gives about 20 × 200 ms = 4 seconds of waiting before the extras are dropped.
      if (count < 20) {
        count++;
        final Handler handler = new Handler();
        handler.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              ReactContext context = getReactInstanceManager().getCurrentReactContext();
              if (context != null) {
                // Reset on success so the next intent gets the full number of retries.
                count = 0;
                Bundle bundle = extras.getBundle("pushData");
                if (bundle != null) {
                  sMsgTag = FingerPushManager.getMessageId(bundle);
                  sLabelCode = FingerPushManager.getMessageLabel(bundle);
                  sMode = FingerPushManager.getPushMode(bundle);
                  JSONObject json = new JSONObject();
                  Set<String> keys = bundle.keySet();
                  for (String key : keys) {
                    try {
                      // Bundle.getString returns null for values that are not strings, and
                      // JSONObject.put with null removes the key, so those entries are missing
                      // from the event.
                      json.put(key, bundle.getString(key));
                    } catch(JSONException e) {
                      // Ends the attempt without emitting anything and without scheduling a retry.
                      return;
                    }
                  }
                  context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("notification", json.toString());
                }
              } else {
                passPushDataToJavaScript(extras);
              }
            }
          },
          200
        );
      } else {
        // The limit has been reached, so the extras are dropped and the counter is reset for later
        // intents.
        count = 0;
      }
    }
  }
  @Override
  protected String getMainComponentName() {
    // ReactActivity uses this name to pick the JavaScript root component that it renders.
    return "soma";
  }
}
