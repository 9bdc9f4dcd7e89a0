/*
 * Builds the language settings screen without starting a server and passes its window to
 * TestSupport.show under the name language.
 */
package com.dordavel.channel.plugin.android.start;

import com.dordavel.channel.plugin.android.TestSupport;
import com.dordavel.channel.plugin.android.activity.language.LanguageSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageStart {

    @Test
    public void start() throws Exception {
        TestSupport.startPlugin();
        // setup carries the activity to resumed and visible before its view is taken.
        LanguageSettingsActivity activity = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        TestSupport.show(activity.getWindow().getDecorView(), "language");
    }
}
