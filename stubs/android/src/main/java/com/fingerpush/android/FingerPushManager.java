// Stand-in for the FingerPush SDK (not served): reads a push's message id, label and mode from
// its bundle.
package com.fingerpush.android;

import android.os.Bundle;

public class FingerPushManager {

    public static String getMessageId(Bundle bundle) {
        return bundle.getString("msgTag");
    }

    public static String getMessageLabel(Bundle bundle) {
        return bundle.getString("labelCode");
    }

    public static String getPushMode(Bundle bundle) {
        return bundle.getString("mode");
    }
}
