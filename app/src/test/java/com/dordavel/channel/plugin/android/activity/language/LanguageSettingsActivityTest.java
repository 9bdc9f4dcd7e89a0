/*
 * Checks the language settings screen. English starts checked, and picking another option shows a
 * progress dialog whose outcome depends on the server. With the stub backend running, the choice
 * is stored, sent to the server, and the screen closes. Without a server the dialog closes, the
 * screen stays open, and English remains.
 */
package com.dordavel.channel.plugin.android.activity.language;

import static com.dordavel.channel.plugin.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsActivityTest {

    /**
     * Starts the plug-in and opens the screen, checks that English is marked and the chosen option
     * is not, then clicks that option.
     */
    private LanguageSettingsActivity choose(int option) {
        startPlugin();
        LanguageSettingsActivity activity = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ch_checkViewOptionLanguageEn).findViewById(R.id.ch_imageCheckViewCheck).getVisibility());
        assertEquals(View.GONE, activity.findViewById(option).findViewById(R.id.ch_imageCheckViewCheck).getVisibility());
        activity.findViewById(option).performClick();
        return activity;
    }

    @Test
    public void changesLanguageAndCloses() throws Exception {
        ChatServer server = startServer();
        try {
            LanguageSettingsActivity activity = choose(R.id.ch_checkViewOptionLanguageJa);
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            // The progress message already appears in Japanese, the language just chosen.
            assertEquals("言語を変更しています…", shadowOf(dialog).getMessage().toString());
            waitFor(activity::isFinishing);
            assertEquals(Language.JAPANESE, SettingsStore.get().language.get());
            assertEquals("ja", server.userLanguage());
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failureKeepsLanguage() {
        LanguageSettingsActivity activity = choose(R.id.ch_checkViewOptionLanguageKo);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // No server is started here, so the request fails and the dialog closes without the screen
        // finishing.
        waitFor(() -> !dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(Language.ENGLISH, SettingsStore.get().language.get());
    }
}
