/*
 * Runs SocketManager against the local chat server from TestSupport while an observer records each
 * socketState change in states. One test connects and joins chat c1. It then checks through a
 * second raw socket.io client that typing events relay both ways, and has the server write a
 * manager message that must reach the popup, the chat's stored message and RxBus. The other test
 * checks a refused token, then reconnection after the server restarts.
 */
package com.dordavel.channel.plugin.android.socket;

import static com.dordavel.channel.plugin.android.TestSupport.waitFor;
import static com.dordavel.channel.plugin.android.enumerate.SocketStatus.*;
import static org.junit.Assert.*;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.TestSupport;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.RxBus;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.PopupStore;
import com.dordavel.channel.plugin.android.store.SocketStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.io.socket.client.IO;
import com.dordavel.io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    private ChatServer server;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<SocketStatus> states = new CopyOnWriteArrayList<>();
    private volatile long errorAt;

    @Before
    public void setUp() throws Exception {
        TestSupport.startPlugin();
        server = TestSupport.startServer();
        SocketStore.get().socketState.observable().subscribe(s -> {
            // Records the store's value at the moment of notification, not the emitted s.
            states.add(state());
            if (state() == ERROR) errorAt = System.currentTimeMillis();
        });
    }

    @After
    public void tearDown() {
        SocketManager.destroy();
        server.stop();
    }

    /**
     * The token is set before connect; failsAndReconnects shows that this token decides whether
     * the connection reaches READY.
     */
    private static void connect(String jwt) {
        SocketManager.create(RuntimeEnvironment.getApplication());
        SocketManager.setChannelId("soma");
        GlobalStore.get().jwt.set(jwt);
        SocketManager.connect();
    }

    private static SocketStatus state() {
        return SocketStore.get().socketState.get();
    }

    @Test
    public void connectsJoinsAndReceives() throws Exception {
        List<Object> bus = new CopyOnWriteArrayList<>(), typed = new CopyOnWriteArrayList<>();
        RxBus.observable().subscribe(bus::add);
        connect("user-jwt-token");
        waitFor(() -> state() == READY);
        assertEquals(List.of(CONNECTING, READY), states);
        waitFor(() -> server.heartbeats() == 1);
        SocketManager.joinChat("c1");
        waitFor(() -> SocketManager.isJoined("c1"));

        IO.Options options = new IO.Options();
        // Speaks the protocol by hand: authentication with the token, then a join of
        // /user-chats/c1, which the server answers with joined.
        options.transports = new String[] { "websocket" };
        Socket other = IO.socket(RuntimeEnvironment.getApplication().getString(R.string.socket_endpoint), options);
        other.on("connect", a -> other.emit("authentication", "user-jwt-token"))
                .on("ready", a -> other.emit("join", "/user-chats/c1"))
                .on("joined", a -> typed.add("joined"))
                .on("typing", a -> typed.add(a[0].toString()));
        other.connect();
        waitFor(() -> typed.contains("joined"));
        SocketManager.typing(new Typing("start", "c1"));
        // The joined marker plus the typing event SocketManager sent, which the server relays to
        // the room's other members.
        waitFor(() -> typed.size() == 2);
        assertTrue(typed.get(1).toString().contains("\"action\":\"start\""));
        // This stop event goes the other way and must come out of SocketManager as a Typing on
        // RxBus.
        other.emit("typing", new JSONObject("{action: stop, chatId: c1}"));
        waitFor(() -> bus.stream().anyMatch(o -> o instanceof Typing));
        other.close();

        // The returned copy carries the id the server gave the message, which all three receivers
        // must share.
        String id = server.writeManagerMessage("c1", "m1", "Hello").get("id").getAsString();
        waitFor(() -> PopupStore.get().popupMessage.get() != null);
        assertEquals(id, PopupStore.get().popupMessage.get().getId());
        assertEquals(id, UserChatStore.get().messages.get("c1").getId());
        assertTrue(bus.stream().anyMatch(o -> o instanceof Message && id.equals(((Message) o).getId())));

        SocketManager.disconnect();
        waitFor(() -> state() == DISCONNECTED);
    }

    @Test
    public void failsAndReconnects() throws Exception {
        connect("wrong");
        // Waits for both states, for example CONNECTING then DISCONNECTED, once the token is
        // refused.
        waitFor(() -> state() == DISCONNECTED && states.size() == 2);
        SocketManager.destroy();
        connect("user-jwt-token");
        waitFor(() -> state() == READY);
        server.stop();
        waitFor(() -> state() == ERROR);
        server = TestSupport.startServer();
        waitFor(() -> state() == READY);
        // Measured from the latest ERROR to READY: ERROR at 10000 ms and READY at 16000 ms gives
        // 6000, inside the window.
        long took = System.currentTimeMillis() - errorAt;
        assertTrue(took + " ms", took > 4500 && took < 7500);
    }
}
