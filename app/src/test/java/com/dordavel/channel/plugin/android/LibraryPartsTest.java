/*
 * Robolectric tests for standalone views and helpers: the lounge integration buttons, the gradient
 * coordinator with its padded scroll view, the load wrapper, and ComponentUtils' response-delay
 * helpers. Each test first starts the plug-in through TestSupport, so resources and stores can
 * reach a context. It then builds the view directly, measures, lays out or draws it, and checks
 * positions, pixels, visibility or strings. Native graphics mode lets the coordinator test read
 * drawn pixels back from a bitmap.
 */
package com.dordavel.channel.plugin.android;

import static com.dordavel.channel.plugin.android.util.ComponentUtils.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeIntegrationSingleView;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeIntegrationView;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model.LinkContact;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.store.PluginStore;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.view.coordinator.GradientHeaderCoordinatorLayout;
import com.dordavel.channel.plugin.android.view.coordinator.PaddingNestedScrollView;
import com.dordavel.channel.plugin.android.view.load_wrapper.LoadWrapperLayout;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * The library parts that no screen opens, one test each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {

    /**
     * Seven buttons in 300 pixels fall into rows of four and three, each centred. The row of four
     * spans 4×48 + 3×12 = 228, so it starts at (300 - 228) / 2 = 36. The row of three spans 168
     * and starts at 66. The second row sits at 48 + 12 = 60, and the height is 48 + 12 + 48 = 108.
     */
    @Test
    public void loungeIntegrationsFillCentredRowsAndHandLinksOn() {
        TestSupport.startPlugin();
        StringBuilder links = new StringBuilder();
        OnIntegrationClickListener listener = link -> links.append(link + " ");
        var view = new LoungeIntegrationView(RuntimeEnvironment.getApplication());
        view.setListener(listener);
        view.setAppMessengers(Collections.nCopies(7, new LinkContact("https://soma.example")));
        // A height spec of 0 is UNSPECIFIED with size zero, so the view takes whatever height its
        // rows need.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 300, view.getMeasuredHeight());
        String places = view.getMeasuredHeight() + ":";
        for (int i = 0; i < 7; i++) places += " " + view.getChildAt(i).getLeft() + "," + view.getChildAt(i).getTop();
        // buttons 48 wide, 12 apart: 5 fit in 300
        assertEquals("108: 36,0 96,0 156,0 216,0 66,60 126,60 186,60", places);

        // Both views report to one listener, so the recorded text lists the row button's link
        // first and then the single view's link.
        view.getChildAt(6).performClick();
        var single = new LoungeIntegrationSingleView(view.getContext());
        single.setAppMessenger(new LinkContact("mailto:a@soma.example"));
        single.setListener(listener);
        single.performClick();
        assertEquals("https://soma.example mailto:a@soma.example ", links.toString());
    }

    @Test
    public void coordinatorPadsContentUnderTheGradientAndPaddingLetsPressesThrough() {
        TestSupport.startPlugin();
        // The header gradient is drawn from the plugin's color and gradientColor, so both are set
        // before the layout is built. The pixel checks below expect the first colour at the
        // top-left and the second at the bottom-right of the 100-pixel header.
        PluginStore.get().pluginState.set(ParseUtils.getCustomGson().fromJson("{color: '#5E56F0', gradientColor: '#8F8AF5'}", Plugin.class));
        var activity = Robolectric.buildActivity(Activity.class).setup().get();
        var layout = new GradientHeaderCoordinatorLayout(activity);
        layout.addView(new AppBarLayout(activity), -1, 100);
        var scroll = new PaddingNestedScrollView(activity);
        var content = new View(activity);
        content.setMinimumHeight(3000);
        scroll.addView(content);
        layout.addView(scroll);
        // drawn through a parent, which skips onDraw of a view that will not draw
        var parent = new FrameLayout(activity);
        parent.addView(layout);
        activity.setContentView(parent);
        // The scroll view's top padding follows the app bar's height of 100; drawing waits until
        // that padding is applied.
        TestSupport.waitFor(() -> scroll.getPaddingTop() == 100);
        var bitmap = Bitmap.createBitmap(layout.getWidth(), 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        assertEquals(0xFF5E56F0, bitmap.getPixel(0, 0));
        assertEquals(0xFF8F8AF5, bitmap.getPixel(layout.getWidth() - 1, 99));

        var scrolls = new StringBuilder();
        scroll.setListener(scrolls::append);
        // The listener receives the scroll offset, here 50.
        scroll.scrollTo(0, 50);
        assertEquals("50", scrolls.toString());
        // 50 of the 100 of padding still show
        assertFalse(scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 40, 0)));
        // y 60 lies past the 50 pixels of padding that remain after scrolling, on the content, so
        // the scroll view takes this press.
        assertTrue(scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 60, 0)));
    }

    @Test
    public void loadWrapperShowsAreasByStateTakesCustomViewsAndPassesRefreshOn() {
        TestSupport.startPlugin();
        var wrapper = new LoadWrapperLayout(RuntimeEnvironment.getApplication(),
            Robolectric.buildAttributeSet().addAttribute(R.attr.ch_progressView, "@layout/ch_view_check").build());
        // a custom progress shows through its container
        View[] views = {wrapper.findViewById(R.id.ch_layoutLoadWrapperProgress),
            wrapper.findViewById(R.id.ch_errorLoadWrapperDefault), wrapper.findViewById(R.id.ch_layoutLoadWrapperContent)};
        String shown = "";
        // For each state in declaration order, the loop adds one group of three symbols for the
        // progress, error and content areas. The expected groups show exactly one area per state:
        // progress, then content, then error.
        for (FetchState state : FetchState.values()) {
            wrapper.setLoadState(state);
            for (View view : views) shown += view.getVisibility() == View.VISIBLE ? "+" : "-";
            shown += " ";
        }
        assertEquals("+-- --+ -+- ", shown);

        var refreshes = new StringBuilder();
        wrapper.setOnErrorRefreshClickListener(() -> refreshes.append("refresh"));
        ((ViewGroup) views[1]).getChildAt(0).performClick();
        assertEquals("refresh", refreshes.toString());
    }

    @Test
    public void componentUtilsGiveResponseDelayKeysTextsAndSymbols() {
        TestSupport.startPlugin();
        var gson = ParseUtils.getCustomGson();
        var channel = gson.fromJson("{expectedResponseDelay: 'delayed'}", Channel.class);
        // With true the delayed key comes from the channel's expectedResponseDelay; with false the
        // out-of-working key is used.
        String shown = getResponseKey(channel, true) + "; " + getResponseKey(channel, false) + "; ";
        // Diffs are in milliseconds: 2 × 86,400,000 reads as 2 days and 3 × 3,600,000 as 3 hours.
        // 30,000, half a minute, still reads as 1 minutes; -1 gives Away and 0 gives Within a day.
        for (long diff : new long[] {2 * 86400000L, 3 * 3600000L, 30000L, -1L, 0L}) {
            shown += getShortResponseDescription(channel, diff) + "; ";
        }
        assertEquals("ch.chat.expect_response_delay.delayed; ch.chat.expect_response_delay.out_of_working; "
            + "2 days left; 3 hours left; 1 minutes left; Away; Within a day; ", shown);
        // A white plugin text colour picks the _w drawable and a dark one the _b drawable. The
        // boolean picks delayed or off-hours, as it does for getResponseKey.
        var white = gson.fromJson("{textColor: '#FFFFFF'}", Plugin.class);
        var dark = gson.fromJson("{textColor: '#212121'}", Plugin.class);
        assertEquals(R.drawable.ch_plugin_delayed_w, getResponseSymbol(white, channel, true));
        assertEquals(R.drawable.ch_plugin_offhours_b, getResponseSymbol(dark, channel, false));
    }
}
