/*
 * Asks the KeyguardManager, through the context from ContextProvider, whether the keyguard is
 * currently locked; it is read fresh on each call and nothing is cached.
 */
package com.dordavel.channel.plugin.android.util.draw;

import android.app.KeyguardManager;
import android.content.Context;

import com.dordavel.channel.plugin.android.global.ContextProvider;

public class Display {

    // Whether the device's lock screen is showing.
    public static boolean isLocked() {
        KeyguardManager keyguard = (KeyguardManager) ContextProvider.get().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard.isKeyguardLocked();
    }
}
