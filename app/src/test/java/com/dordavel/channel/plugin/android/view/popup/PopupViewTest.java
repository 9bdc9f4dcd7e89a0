/*
 * Checks PopupView against chat c2's stored message after the lounge is loaded from the local
 * server. Setting PopupStore.popupMessage makes the view show. The tests then check its fields,
 * the tap that opens the chat, the close button the server records, and link buttons that start an
 * activity chosen by URL scheme.
 */
package com.dordavel.channel.plugin.android.view.popup;

import static com.dordavel.channel.plugin.android.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.TestSupport;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store.*;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class PopupViewTest {
    private ChatServer server;
    private Activity activity;
    private PopupView popup;
    private ViewGroup buttons;
    /**
     * Chat id handed to the click listener, if any.
     */
    private String opened;

    @Before
    public void setUp() throws Exception {
        TestSupport.startPlugin();
        server = TestSupport.startServer();
        TestSupport.loadLounge();
        activity = Robolectric.setupActivity(Activity.class);
        popup = new PopupView(activity);
        activity.setContentView(popup);
        popup.setPopupClickListener(id -> opened = id);
        buttons = popup.findViewById(R.id.ch_layoutPopUpLinkButtons);
        // Setting the store alone is expected to show the popup, which the wait checks.
        PopupStore.get().popupMessage.set(UserChatStore.get().messages.get("c2"));
        waitFor(popup::isShown);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TextView view(int id) {
        return popup.findViewById(id);
    }

    /**
     * Clicks the button at index, checks the started intent's action and that the popup hid, and
     * returns the intent's data as a string; a click that starts no activity gives a null intent
     * here.
     */
    private String click(int index, String action) {
        buttons.getChildAt(index).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertFalse(popup.isShown());
        return intent.getDataString();
    }

    @Test
    public void showsMessageAndTapOpensChat() {
        assertEquals("Hoon", view(R.id.ch_textPopUpName).getText());
        // The expected text comes from the same TimeUtils call, so the check holds in any locale
        // or time zone.
        assertEquals(TimeUtils.getTime(1765800000000L), view(R.id.ch_textPopUpTime).getText());
        assertEquals("Our spring sale starts now. Have a look!", view(R.id.ch_viewPopUpMessage).getText().toString());
        assertEquals(1, view(R.id.ch_viewPopUpMessage).getMaxLines());
        assertTrue(popup.findViewById(R.id.ch_viewPopUpMedia).isShown());
        assertEquals("Site", ((TextView) buttons.getChildAt(1)).getText());
        // A tap on the root passes the chat id to the listener and hides the popup.
        popup.findViewById(R.id.ch_rootPopUp).performClick();
        assertEquals("c2", opened);
        assertFalse(popup.isShown());
    }

    @Test
    public void closeAndLinkButtons() {
        view(R.id.ch_buttonPopUpClose).performClick();
        // The close click must reach the server, which marks the user with popUpClosedAt.
        waitFor(server::popUpClosed);
        assertNull(PopupStore.get().popupMessage.get());
        assertFalse(popup.isShown());

        Message plain = ParseUtils.getCustomGson().fromJson("{buttons:[{url:'tel:0101'},{url:'https://so.ma'}]}", Message.class);
        // Each click hides the popup, so it is shown again before the next button.
        popup.show(plain);
        assertEquals("tel:0101", click(0, Intent.ACTION_DIAL));
        popup.show(plain);
        assertEquals("https://so.ma", click(1, Intent.ACTION_VIEW));
        popup.show(UserChatStore.get().messages.get("c2"));
        assertEquals("mailto:help@soma.example", click(0, Intent.ACTION_SENDTO));
        // Waits for one recorded marketing click, from c2's button.
        waitFor(() -> server.markedClicks() == 1);
    }
}
