/*
 * Launches MainActivity as the launcher would, with a push bundle in pushData, and hands its
 * window to TestSupport.show under the name main.
 */
package com.dordavel.channel.plugin.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dordavel.channel.plugin.android.TestSupport;
import com.pelnemex.soma.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStart {
    @Test
    public void start() throws Exception {
        TestSupport.startPlugin();
        // The keys msgTag, labelCode and mode are the ones FingerPushManager's getters read.
        Bundle push = new Bundle();
        push.putString("msgTag", "A1B2C3");
        push.putString("labelCode", "spring_sale");
        push.putString("mode", "DEFT");
        push.putString("title", "Spring sale starts now");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushData", push);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs main-looper tasks due within one second of fake time, which covers the 500 ms delay
        // before ReactInstanceManager sets its context.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.show(activity.getWindow().getDecorView(), "main");
    }
}
