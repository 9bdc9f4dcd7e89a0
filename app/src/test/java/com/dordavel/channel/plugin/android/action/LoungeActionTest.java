/*
 * Runs LoungeAction.fetchLounge against the stub backend and checks what lands in the stores. Each
 * test starts the plug-in and a fresh ChatServer, and stops the server afterwards. calls collects
 * every list the fetch hands to its callback. The success test follows the first page with
 * UserChatAction.fetchUserChats and the returned next cursor; the failure test asks for a project
 * the stub does not serve.
 */
package com.dordavel.channel.plugin.android.action;

import static com.dordavel.channel.plugin.android.TestSupport.*;
import static org.junit.Assert.*;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.store.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.stream.*;

import stub.backend.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class LoungeActionTest {
    private ChatServer server;
    private final List<List<String>> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        startPlugin();
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The four fetch states in a fixed order (support bot, chats, channel, plugin), so one list
     * comparison covers them all.
     */
    private List<FetchState> states() {
        return Arrays.asList(SupportBotStore.get().supportBotFetchState.get(), UserChatStore.get().userChatsFetchState.get(),
            ChannelStore.get().channelFetchState.get(), PluginStore.get().pluginFetchState.get());
    }

    /**
     * Chat ids sorted and joined by commas, so the result does not depend on the store's order.
     */
    private static String chats() {
        return UserChatStore.get().userChats.values().stream().map(c -> c.getId()).sorted().collect(Collectors.joining(","));
    }

    @Test
    public void fetchLoungeFillsStoresThenPages() {
        LoungeAction.fetchLounge("soma", "home", calls::add);
        // All four states read LOADING as soon as the call returns, before the looper has run any
        // response.
        assertEquals(Collections.nCopies(4, FetchState.LOADING), states());
        waitFor(() -> states().equals(Collections.nCopies(4, FetchState.COMPLETE)));
        assertEquals(Arrays.asList(Arrays.asList("kakao", "line", "telegram", "instagram")), calls);
        assertEquals("normal", ChannelStore.get().channelState.get().getExpectedResponseDelay());
        assertEquals(0xFF5E56F0, PluginStore.get().pluginState.get().getBackgroundColor());
        assertEquals("sb1", SupportBotStore.get().supportBot.get().getId());
        assertEquals("c1,c2,c3", chats());
        assertEquals("Hello Minji, how can I help you today?", UserChatStore.get().messages.get("c1").getPlainText());
        assertEquals(120, UserChatStore.get().sessions.get("c3").getAlert());
        assertEquals("Hoon", ManagerStore.get().managers.get("m2").getName());
        // Bot b1 is absent after the first page and present after the second, so it arrives with
        // the second page's response.
        assertNull(BotStore.get().bots.get("b1"));
        assertEquals("3", UserChatStore.get().next.get());

        UserChatAction.fetchUserChats("3");
        // The second page ends the list: next becomes null, and c4 and c5 join the three chats
        // already stored.
        waitFor(() -> UserChatStore.get().next.get() == null);
        assertEquals("c1,c2,c3,c4,c5", chats());
        assertEquals(2, UserChatStore.get().messages.get("c4").getFiles().size());
        assertEquals("Soma Bot", BotStore.get().bots.get("b1").getName());
    }

    @Test
    public void fetchLoungeFailsForUnknownProject() {
        LoungeAction.fetchLounge("other", "home", calls::add);
        waitFor(() -> states().equals(Collections.nCopies(4, FetchState.FAILED)));
        assertTrue(calls.isEmpty());
    }
}
