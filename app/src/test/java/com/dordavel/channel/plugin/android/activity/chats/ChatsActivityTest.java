/*
 * Drives ChatsActivity against the stub backend. It covers row contents, the progress, empty and
 * error areas, paging at the list's end, opening chats, leaving a chat through dialogs, and the
 * close action. setUp starts the plug-in and a ChatServer. tearDown destroys any activity that
 * open built, then stops the server. Store data comes from the lounge fetch, and assertions wait
 * on the main looper while the screen reacts to store changes.
 */
package com.dordavel.channel.plugin.android.activity.chats;

import static com.dordavel.channel.plugin.android.TestSupport.loadLounge;
import static com.dordavel.channel.plugin.android.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.TestSupport;
import com.dordavel.channel.plugin.android.action.LoungeAction;
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.channel.plugin.android.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatsActivityTest {

    private final UserChatStore store = UserChatStore.get();
    private ChatServer server;
    private ActivityController<ChatsActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.startPlugin();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        server.stop();
    }

    private ChatsActivity open() {
        // The page extra is passed on whenever the screen starts a chat; chatStarted checks it as
        // "home".
        controller = Robolectric.buildActivity(ChatsActivity.class, new Intent().putExtra("page", "home")).setup();
        return controller.get();
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private View row(int i) {
        return ((RecyclerView) view(R.id.ch_recyclerViewChats)).getChildAt(i);
    }

    // the visible texts of a row, joined by "|"
    private static String texts(View v) {
        // Returns null for a hidden view, or one that is neither a group nor a text view, so
        // images and gone views add nothing. A visible group with no text below it also returns
        // null.
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup || v instanceof TextView)) return null;
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String s = null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // Separators go only between texts found, so a name and a message give
            // "Jane|Hello...", with no empty parts.
            if (t != null) s = s == null ? t : s + "|" + t;
        }
        return s;
    }

    @Test
    public void listShowsRowsProgressEmptyAndError() {
        // An unknown project makes the fetch fail, so the screen opens on a store already marked
        // FAILED.
        LoungeAction.fetchLounge("nope", "home", m -> { });
        waitFor(() -> store.userChatsFetchState.get() == FetchState.FAILED);
        open();
        waitFor(() -> shown(R.id.ch_layoutErrorRefreshChats));
        // In the failed state the progress area stays visible next to the error area, and the list
        // layout stays hidden.
        assertTrue(shown(R.id.ch_progressChats) && !shown(R.id.ch_layoutChats));
        loadLounge();
        waitFor(() -> row(3) != null);
        assertFalse(shown(R.id.ch_progressChats) || shown(R.id.ch_layoutErrorRefreshChats));
        // Each row reads name, last message, an optional file name, time and an optional unread
        // count. %s takes the time, which is last in the second row and comes before the count in
        // the others.
        String[] rows = {"Jane|Hello Minji, how can I help you today?|%s|2", "Hoon|Our spring sale starts now. Have a look!|photo1.png|%s",
            "Jane|This message was deleted.|%s|99+", "Soma Bot|photo1.png +1|%s|1"};
        for (int i = 0; i < rows.length; i++) {
            // Row i's time is built from (17659 - i) × 100,000,000 ms, so row 0 uses
            // 1,765,900,000,000 and each later row is 100,000,000 ms earlier.
            assertEquals(String.format(rows[i], TimeUtils.get((17659 - i) * 100_000_000L)), texts(row(i)));
        }
        // Emptying the store while the screen is open must switch it to the empty area and hide
        // the list.
        for (UserChat chat : store.userChats.values()) store.userChats.remove(chat);
        waitFor(() -> shown(R.id.ch_layoutChatsEmpty));
        assertFalse(shown(R.id.ch_recyclerViewChats));
    }

    /**
     * A 200 dp screen holds fewer rows, so the scrolls below can reach the end of the list.
     */
    @Test
    @Config(qualifiers = "h200dp")
    public void pagingFetchesNextPageOnceAtBottom() throws Exception {
        loadLounge();
        int[] pages = {0};
        // Counts emissions of the next cursor; ending at 1 shows that scrolling down, up and down
        // again fetched the next page once.
        store.next.observable().subscribe(x -> pages[0]++);
        open();
        assertEquals("3", store.next.get());
        for (int dy : new int[] {999, -1, 1}) ((RecyclerView) view(R.id.ch_recyclerViewChats)).scrollBy(0, dy);
        // The pause gives a possible second page request time to start before the wait, so a
        // duplicate fetch would show in the count.
        Thread.sleep(500);
        waitFor(() -> store.next.get() == null && row(0) != null);
        assertEquals(1, pages[0]);
        assertEquals(5, store.userChats.values().size());
    }

    private IntentForResult chatStarted(ShadowActivity shadow, String type, String id) {
        IntentForResult r = shadow.getNextStartedActivityForResult();
        // Every chat start uses request code 21.
        assertEquals(21, r.requestCode);
        assertEquals(ChatActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("home", r.intent.getStringExtra("page"));
        assertEquals(type, r.intent.getStringExtra("chatContentType"));
        assertEquals(id, r.intent.getStringExtra("chatContentId"));
        return r;
    }

    @Test
    public void openStartsChatScreen() {
        loadLounge();
        ShadowActivity shadow = shadowOf(open());
        row(0).performClick();
        chatStarted(shadow, "userChat", "c1");
        View start = view(R.id.ch_buttonChatsStartNewChat);
        start.findViewById(R.id.ch_cardChatStartButton).performClick();
        IntentForResult r = chatStarted(shadow, null, null);
        assertEquals(-1, shadow.getPendingTransitionEnterAnimationResourceId());
        // A result code of 22 for that start makes the screen start a new chat again. This time
        // the enter animation is 0, where the first start left -1.
        shadow.receiveResult(r.intent, 22, null);
        chatStarted(shadow, null, null);
        assertEquals(0, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(0xFF5E56F0, ((ColorDrawable) start.findViewById(R.id.ch_layoutChatStartButton).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) start.findViewById(R.id.ch_textChatStartButton)).getCurrentTextColor());
        // Clearing the channel hides the start button.
        ChannelStore.get().channelState.set(null);
        waitFor(() -> start.getVisibility() == View.GONE);
    }

    @Test
    public void leaveRemovesChatAfterDialog() {
        loadLounge();
        open();
        // A long press on the first row opens the leave dialog. Confirming it shows a separate
        // progress dialog until the server call ends and row c1 is gone.
        row(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave chat", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != dialog && progress.isShowing());
        waitFor(() -> texts(row(0)).startsWith("Hoon"));
        assertFalse(progress.isShowing());
        assertNull(store.sessions.get("c1"));
        assertNull(store.messages.get("c1"));
        assertNull(store.userChats.get("c1"));
        // The stub backend has dropped c1 as well, not just the local stores.
        assertFalse(server.userChatIds().contains("c1"));
    }

    @Test
    public void closeActionExits() {
        loadLounge();
        ChatsActivity chats = open();
        Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ((ViewGroup) view(R.id.ch_navigationChats)).getChildAt(0).performClick();
        waitFor(() -> chats.isFinishing() && chat.isFinishing());
    }
}
