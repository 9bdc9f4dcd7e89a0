/*
 * Checks that MainActivity forwards a push bundle's message id, label and mode to JavaScript as
 * one notification event, both at launch and on a later new intent. Events are read back from the
 * log lines tagged ReactNative that the React context writes, after the main looper has idled.
 */
package com.pelnemex.soma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dordavel.channel.plugin.android.TestSupport;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds an intent whose pushData holds the three fields plus badge 3, which the event is
     * expected to leave out.
     */
    private static Intent push(String id, String label, String mode) {
        Bundle push = new Bundle();
        push.putString("msgTag", id);
        push.putString("labelCode", label);
        push.putString("mode", mode);
        push.putInt("badge", 3);
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushData", push);
    }

    private static List<ShadowLog.LogItem> events() {
        // Two seconds of fake time let delayed tasks run first, such as the React context becoming
        // available.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowLog.getLogsForTag("ReactNative");
    }

    private static void assertEvent(ShadowLog.LogItem event, String id, String label, String mode) throws Exception {
        String prefix = "JS event notification: ";
        assertTrue(event.msg.startsWith(prefix));
        JSONObject json = new JSONObject(event.msg.substring(prefix.length()));
        // Exactly three keys, so badge is not forwarded.
        assertEquals(3, json.length());
        // Concatenated to compare all three fields at once: m7, sale and DEFT give m7saleDEFT.
        assertEquals(id + label + mode, json.getString("msgTag") + json.getString("labelCode") + json.getString("mode"));
        assertEquals(id + label + mode, MainActivity.sMsgTag + MainActivity.sLabelCode + MainActivity.sMode);
    }

    @Before
    public void setUp() {
        TestSupport.startPlugin();
    }

    @Test
    public void launchForwardsPushData() throws Exception {
        Robolectric.buildActivity(MainActivity.class, push("m7", "sale", "DEFT")).setup();
        List<ShadowLog.LogItem> events = events();
        assertEquals(1, events.size());
        assertEvent(events.get(0), "m7", "sale", "DEFT");
    }

    @Test
    public void newIntentForwardsItsPushData() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("other", "x")).setup();
        // A launch without pushData sends no event.
        assertTrue(events().isEmpty());
        controller.newIntent(push("m8", "news", "LNGT"));
        List<ShadowLog.LogItem> events = events();
        assertEquals(1, events.size());
        assertEvent(events.get(0), "m8", "news", "LNGT");
    }
}
