/*
 * Keeps one Socket.IO websocket connection per process, authenticates it with the stored JWT and
 * routes server events into the app's stores and RxBus. The static methods act on a single
 * instance built by create, and each does nothing, or returns false, until create has run. The
 * library's own reconnection is turned off. Instead, failures drop a token into a one-slot queue,
 * and a Timer drains it with growing delays by calling connectSocket again. After the server's
 * ready event, a heartbeat runs, chat joins are sent, and create, update, delete and push payloads
 * are parsed and upserted into the stores.
 */
package com.dordavel.channel.plugin.android.socket;

import android.app.Application;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.global.RxBus;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.PopupStore;
import com.dordavel.channel.plugin.android.store.ProfileBotStore;
import com.dordavel.channel.plugin.android.store.SocketStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.draw.Display;
import com.dordavel.channel.plugin.android.util.lang.StringUtils;
import com.dordavel.com.google.gson.Gson;
import com.dordavel.io.socket.client.IO;
import com.dordavel.io.socket.client.Socket;
import com.dordavel.io.socket.client.SocketIOException;
import com.dordavel.io.socket.emitter.Emitter;
import com.dordavel.io.socket.engineio.client.EngineIOException;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscriber;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.subjects.PublishSubject;

import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

    /**
     * Period in milliseconds at which the reconnect Timer checks the queue for a pending token,
     * and also its initial delay.
     */
    private static final int RECONNECT_POP_INTERVAL = 500;
    /**
     * 30 000 ms between heartbeats after the first one, which startHeartbeat sends immediately.
     */
    private static final int HEARTBEAT_INTERVAL = 1000 * 30;

    /**
     * The single instance: null before create and again after destroy, which is why every static
     * method checks it.
     */
    private static SocketManager socketManager;

    /**
     * Static, so it outlives destroy; onJoined pushes each joined chat id into it through post.
     */
    @Deprecated
    private static PublishSubject<String> chatJoinedPublishSubject = PublishSubject.create();

    private Socket socket;

    private String channelId;
    private Application application;

    /**
     * Marks the next disconnect as intentional. onDisconnect reads it to choose between the
     * DISCONNECTED state with no retry and the ERROR state with a queued retry. onConnect clears
     * it again.
     */
    private AtomicBoolean forceDisconnect;
    /**
     * True only from the server's ready event until the next disconnect or error. It gates chat
     * join and leave requests in chatAction and reconnect tokens in enqueueReconnect.
     */
    private AtomicBoolean ready;
    /**
     * Set when a connect attempt or the socket fails and cleared on the next successful connect;
     * isError reports it.
     */
    private AtomicBoolean error;

    /**
     * Capacity one, so at most one reconnect is ever pending; further add calls throw and are
     * swallowed in enqueueReconnect.
     */
    private BlockingQueue<Integer> reconnectQueue;
    /**
     * Started by connectSocket and cancelled by a forced disconnect or destroy; null whenever no
     * Timer is running.
     */
    private Timer reconnectConsumer;

    private Subscription heartbeat;

    // reconnect delays in seconds, the last one repeats
    private int[] attemptDelay = new int[] { 5, 8, 13, 21, 34, 55, 89 };
    /**
     * Index of the next wait in attemptDelay, reset to 0 on each successful connect. Example:
     * after three timer-driven retries with no connect in between, the fourth wait uses index 3,
     * which is 21 seconds.
     */
    private AtomicInteger attemptCount = new AtomicInteger();

    /**
     * Chat ids the server has confirmed as joined; only the keys matter. It is emptied on every
     * disconnect or error, so isJoined reports false until the chat is joined again on a new
     * connection.
     */
    private ConcurrentHashMap<String, Boolean> chatRoomMap = new ConcurrentHashMap<>();

    @Deprecated
    public static Observable<String> observable() {
        // Buffers ids that arrive faster than the subscriber reads them and delivers them on the
        // Android main thread.
        return chatJoinedPublishSubject.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
    }

    @Deprecated
    public static void post(String chatId) {
        if (chatJoinedPublishSubject != null) {
            chatJoinedPublishSubject.onNext(chatId);
        }
    }

    /**
     * Reads the endpoint from the app's string resources; the constant is used only when create
     * was given no Application.
     */
    String getSocketEndPoint() {
        if (application != null) {
            return application.getString(R.string.socket_endpoint);
        } else {
            return "https://ws.example/front-v4";
        }
    }

    /**
     * Builds the singleton once and ignores later calls, even with a different Application. No
     * connection is opened until setChannelId and connect have both run.
     */
    public static void create(Application application) {
        if (socketManager == null) {
            socketManager = new SocketManager();
            socketManager.application = application;
            socketManager.init();
        }
    }

    /**
     * Creates the state flags and the socket, then registers every listener. Library reconnection
     * is disabled so that all retries go through reconnectQueue and the Timer, and only the
     * websocket transport is allowed. A malformed endpoint surfaces as an unchecked exception from
     * create.
     */
    private void init() {
        forceDisconnect = new AtomicBoolean(false);
        ready = new AtomicBoolean(false);
        error = new AtomicBoolean(false);
        reconnectQueue = new ArrayBlockingQueue<>(1);

        try {
            IO.Options options = new IO.Options();
            options.reconnection = false;
            options.transports = new String[] { "websocket" };
            socket = IO.socket(getSocketEndPoint(), options);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e); // socket endpoint 가 틀려서 나타나는 오류이므로, throw 필요
        }

        // The lifecycle listeners here drive the flags and the reconnect queue; the ones from
        // authenticated onward handle the server's protocol and data events.
        socket.on("connect", onConnect);
        socket.on("connect_error", onConnectError);
        socket.on("connect_timeout", onConnectTimeout);
        socket.on("connecting", onConnecting);
        socket.on("disconnect", onDisconnect);
        socket.on("error", onError);
        socket.on("ping", onPing);
        socket.on("pong", onPong);
        socket.on("reconnect", onReconnect);
        socket.on("reconnect_attempt", onReconnectAttempt);
        socket.on("reconnect_error", onReconnectError);
        socket.on("reconnect_failed", onReconnectFailed);
        socket.on("reconnecting", onReconnecting);

        socket.on("authenticated", onAuthenticated);
        socket.on("ready", onReady);

        socket.on("create", onCreate);
        socket.on("delete", onDelete);
        socket.on("joined", onJoined);
        socket.on("leaved", onLeaved);
        socket.on("push", onPush);
        socket.on("unauthorized", onUnauthorized);
        socket.on("update", onUpdate);
        socket.on("typing", onTyping);
    }

    /**
     * connectSocket does nothing while this is null, so it must be set before connect; the value
     * is only null-checked in this class.
     */
    public static void setChannelId(String channelId) {
        if (socketManager != null) {
            socketManager.channelId  = channelId;
        }
    }

    public static boolean isReady() {
        if (socketManager != null) {
            return socketManager.ready.get();
        } else {
            return false;
        }
    }

    public static boolean isError() {
        if (socketManager != null) {
            return socketManager.error.get();
        } else {
            return false;
        }
    }

    /**
     * User-initiated connect. It passes isFirst as true so the store shows CONNECTING, unlike the
     * timer-driven retries.
     */
    public static void connect() {
        if (socketManager != null) {
            socketManager.connectSocket(true);
        }
    }

    /**
     * Queues a reconnect only while GlobalStore marks the messenger as open; the Timer then waits
     * its delay before connecting.
     */
    public static void reconnect() {
        if (socketManager != null && GlobalStore.get().messengerState.get() == true) {
            socketManager.enqueueReconnect();
        }
    }

    /**
     * The request goes out only when the socket is ready, and the chat counts as joined only after
     * the server's joined event arrives.
     */
    public static void joinChat(String chatId) {
        if (socketManager != null) {
            socketManager.chatAction("join", chatId);
        }
    }

    /**
     * Removes the id from chatRoomMap at once rather than waiting for the server, because onLeaved
     * does not touch the map.
     */
    public static void leaveChat(String chatId) {
        if (socketManager != null && chatId != null) {
            socketManager.chatAction("leave", chatId);
            socketManager.onChatLeaved(chatId);
        }
    }

    /**
     * Returns false when there is no instance or the id is null.
     */
    public static Boolean isJoined(String chatId) {
        if (socketManager != null && chatId != null) {
            try {
                return socketManager.chatRoomMap.containsKey(chatId);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        return false;
    }

    /**
     * Sends the join if it is needed, then returns an observable that, on subscription, polls
     * isJoined every 100 ms on the subscribing thread and emits true once the id is in
     * chatRoomMap. If the socket is not ready, no join is sent here, so the poll waits for a join
     * made by another call.
     */
    public static Observable<Boolean> createJoinObservable(final String chatId) {
        if (isReady() && !isJoined(chatId)) {
            SocketManager.joinChat(chatId);
        }
        return Observable.create(emitter -> {
            try {
                while (true) {
                    if (SocketManager.isJoined(chatId)) {
                        break;
                    } else {
                        Thread.sleep(100);
                    }
                }
                emitter.onNext(true);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }, com.dordavel.rx.Emitter.BackpressureMode.LATEST);
    }

    /**
     * Converts the Typing object to a Gson JSON string and then to a JSONObject, so the socket
     * sends a JSON object rather than a string. A conversion failure only prints the stack trace.
     */
    public static void typing(final Typing typing) {
        try {
            if (socketManager != null) {
                socketManager.emit("typing", new JSONObject(new Gson().toJson(typing)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forced disconnect: the reconnect Timer is cancelled, and onDisconnect will report
     * DISCONNECTED without queuing a retry.
     */
    public static void disconnect() {
        if (socketManager != null) {
            socketManager.disconnect(true);
            socketManager.stopHeartbeat();
        }
    }

    /**
     * Tears the instance down so that a later create builds a new one. The reconnect Timer is
     * cancelled first. off removes every listener, so the disconnect that follows runs no handler
     * and queues nothing.
     */
    public static void destroy() {
        if (socketManager != null) {
            socketManager.setReconnectConsumer(false);
            // The heartbeat is stopped here, because the disconnect listener that would stop it is
            // removed below.
            socketManager.stopHeartbeat();
            socketManager.socket.off();
            socketManager.socket.disconnect();
            socketManager.channelId = null;
            socketManager.forceDisconnect = null;
            socketManager.ready = null;
            socketManager.reconnectQueue = null;
            socketManager.socket = null;
            socketManager = null;
        }
    }

    /**
     * createdAt is set to the local current time on receipt, replacing any parsed value, before
     * the object is posted to RxBus; payloads that fail to parse are dropped.
     */
    private Emitter.Listener onTyping = args -> {
        L.d("onTyping: " + args[0].toString());

        Typing typing = parseJson(args[0].toString(), Typing.class);
        if (typing != null) {
            typing.setCreatedAt(TimeUtils.getCurrentTime());
            RxBus.post(typing);
        }
    };

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.d("onConnect: ");
            // The transport is up but the token has not been sent yet. Resetting attemptCount here
            // makes the next failure start again at the 5 second delay.
            try {
                error.set(false);
                forceDisconnect.set(false);
                attemptCount.set(0);
                authentication();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    };

    private Emitter.Listener onConnectTimeout = args -> {
        L.d("onConnectTimeout");
        // reconnect 에 대한 에러는 onReconnectError , onReconnectFailed 에서 수행하도록 한다.
        SocketStore.get().socketState.set(SocketStatus.ERROR);
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // ready is cleared before enqueueReconnect because that method only queues while ready
            // is false. The log message comes from whichever of the two exception types was
            // passed; any other argument logs an empty message.
            ready.set(false);
            enqueueReconnect();
            error.set(true);
            SocketStore.get().socketState.set(SocketStatus.ERROR);
            try {
                String msg = "";
                if (args[0] instanceof  EngineIOException) {
                    EngineIOException e = (EngineIOException) args[0];
                    msg = e.getMessage();
                }

                if (args[0] instanceof  SocketIOException) {
                    SocketIOException e = (SocketIOException) args[0];
                    msg = e.getMessage();
                }
                L.e("onConnectError: " + msg);
            } catch (Exception e) {
                L.e(e.getMessage());
            }

            clear();
        }
    };

    private Emitter.Listener onConnecting = args -> {
        L.d("onConnecting");
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Runs for every disconnect, forced or not. In both cases the heartbeat stops, joined
            // chats are forgotten and the SOCKET_DISCONNECTED action is invoked.
            L.d("onDisconnect: " + args[0] + " " + forceDisconnect.get());
            ready.set(false);
            stopHeartbeat();
            if (forceDisconnect.get() == false) { // 유저가 고의로 disconnect를 원한게 아니다.
                enqueueReconnect();
                SocketStore.get().socketState.set(SocketStatus.ERROR);
            } else {
                SocketStore.get().socketState.set(SocketStatus.DISCONNECTED);
            }
            Action.invoke(ActionType.SOCKET_DISCONNECTED);
            clear();
        }
    };

    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // If the argument is not an EngineIOException, the cast fails and the catch logs its
            // string form instead. After that, the error is handled like a connect error: ERROR
            // state, not ready, a retry queued and joined chats cleared.
            try {
                EngineIOException e = (EngineIOException) args[0];
                String msg = e.getMessage();
                L.e("onError: " + args.length + " " + msg);
            } catch (Exception e) {
                L.e("onError: " + args.length + " " + args[0].toString());
            }
            error.set(true);
            SocketStore.get().socketState.set(SocketStatus.ERROR);
            ready.set(false);
            enqueueReconnect();
            clear();
        }
    };

    /**
     * Ping and pong need no handling; the listeners are registered but empty.
     */
    private Emitter.Listener onPing = args -> {
    };

    private Emitter.Listener onPong = args -> {
    };

    private Emitter.Listener onReconnect = args -> { // Reconnection 성립되었음을 확인한다.
        L.d("onReconnect: " + args[0]);
    };

    private Emitter.Listener onReconnectAttempt = args -> {
        L.d("onReconnectAttempt: " + args[0]);
    };

    private Emitter.Listener onReconnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Queues a retry and then clears ready, so the token is accepted only if ready was
            // already false when enqueueReconnect ran.
            SocketIOException e = (SocketIOException) args[0];
            String msg = e.getMessage();
            L.e("onReconnectError: " + msg);
            enqueueReconnect();
            ready.set(false);
            SocketStore.get().socketState.set(SocketStatus.ERROR);
        }
    };

    private Emitter.Listener onReconnectFailed = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Same handling as a reconnect error, without reading the argument.
            L.e("onReconnectFailed");
            enqueueReconnect();
            ready.set(false);
            SocketStore.get().socketState.set(SocketStatus.ERROR);
        };
    };

    private Emitter.Listener onReconnecting = args -> {
        L.d("onReconnecting: " + args[0]);
    };


    private Emitter.Listener onAuthenticated = args -> {
        L.d("onAuthenticated: " + args[0]);
    };

    private Emitter.Listener onReady = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // If Display reports the screen as locked, the connection is closed by force instead
            // of being used. Otherwise the socket becomes ready, the heartbeat starts, and any
            // pending reconnect token is dropped so the Timer does not reconnect a live socket.
            if (Display.isLocked() == true) {
                L.d("Locked. disconnect.");
                SocketManager.disconnect();
            } else {
                L.d("Ready");
                ready.set(true);
                startHeartbeat();
                clearReconnectQueue();
                SocketStore.get().socketState.set(SocketStatus.READY); // emit ready
            }
        };
    };

    private Emitter.Listener onJoined = args -> {
        L.d("onJoined: " + args[0]);
        try {
            // Expects a path such as the one chatAction emits and takes the second token of the
            // split on '/' as the chat id, which is recorded in chatRoomMap and published to the
            // deprecated subject. A payload with fewer tokens throws and is only logged.
            String[] matches = StringUtils.split((String)args[0], '/');
            String chat = matches[1];
            if (chat != null) {
                onChatJoined(chat);
                post(chat);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    };

    private Emitter.Listener onLeaved = args -> {
        L.d("onLeaved: " + args[0]);
        try {
            // The split result is discarded, so only leaveChat and clear change chatRoomMap.
            StringUtils.split((String)args[0], '/');
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    };

    private Emitter.Listener onUnauthorized = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e("onUnauthorized: " + args[0].toString());
            // forceDisconnect is set before closing, so onDisconnect reports DISCONNECTED and
            // queues no retry with the rejected token.
            ready.set(false);
            forceDisconnect.set(true);
            socket.disconnect();
        };
    };

    private Emitter.Listener onPush = args -> {
        L.d("onPush: " + args[0].toString());
        // The referenced bot, manager, userChat and user are stored before the entity itself. For
        // a message, the popup is set only while the messenger is closed, and the message is
        // upserted either way. The user is set with a second argument of false, unlike the user
        // branch of onMessage.
        try {
            JSONObject json = (JSONObject)args[0];
            String type = json.getString("type");
            if (json.has("refers")) {
                JSONObject refer = json.getJSONObject("refers");
                if (refer.has("bot")) {
                    BotStore.get().bots.upsert(parseJson(refer.getString("bot"), Bot.class));
                }
                if (refer.has("manager")) {
                    ManagerStore.get().managers.upsert(parseJson(refer.getString("manager"), Manager.class));
                }
                if (refer.has("userChat")) {
                    UserChatStore.get().userChats.upsert(parseJson(refer.getString("userChat"), UserChat.class));
                }
                if (refer.has("user")) {
                    UserStore.get().user.set(parseJson(refer.getString("user"), User.class), false);
                }
            }
            if ("message".equals(type) == true) {
                Message msg = parseJson(json.getString("entity"), Message.class);
                if (msg != null) {
                    if (GlobalStore.get().messengerState.get() == false) {
                        PopupStore.get().popupMessage.set(msg);
                    }
                    UserChatStore.get().messages.upsert(msg);
                }
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    };

    /**
     * Create and update share one path with isUpsert set to true. Delete passes false, which only
     * the chatSession branch of onMessage uses to remove; the other types are stored the same way
     * for all three events.
     */
    private Emitter.Listener onCreate = args -> {
        L.d("+ onCreate) " + getTag((JSONObject)args[0]) + args[0].toString());
        onMessage((JSONObject)args[0], true);
    };

    private Emitter.Listener onUpdate = args -> {
        L.d("~ onUpdate) " + getTag((JSONObject)args[0]) + args[0].toString());
        onMessage((JSONObject)args[0], true);
    };

    private Emitter.Listener onDelete = args -> {
        L.d("- onDelete) " + getTag((JSONObject)args[0]) + args[0].toString());
        onMessage((JSONObject)args[0], false);
    };

    /**
     * Drops the event without notice when the payload is null or the socket has been destroyed.
     */
    private void emit(final String event, final Object arg) {
        if (arg != null && socket != null) {
            socket.emit(event, arg);
        }
    }

    /**
     * Builds the room path /user-chats/<id> used for both join and leave. Requests made before
     * ready are dropped, not queued.
     */
    private void chatAction(final String action, final String chatId) {
        if (socket == null) {
            return;
        } else if (chatId != null && ready.get()) {
            emit(action, String.format("/user-chats/%s", chatId));
        }
    }

    private void onChatJoined(final String chatId) {
        if (chatId != null) {
            chatRoomMap.put(chatId, true);
        }
    }

    private void onChatLeaved(final String chatId) {
        if (chatId != null) {
            chatRoomMap.remove(chatId);
        }
    }

    /**
     * add throws when the single slot is full; swallowing that collapses repeated failures into
     * one pending retry. Example: a connect_error followed by an error event leaves one token, so
     * there is only one wait.
     */
    private void enqueueReconnect() {
        if (ready.get() == false) { // 연결이 되지 않았을때만 수행하도록 한다.
            try {
                reconnectQueue.add(1);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Drops a pending retry; called when the socket becomes ready and at the start of every
     * explicit disconnect.
     */
    private void clearReconnectQueue() {
        try {
            reconnectQueue.clear();
        } catch (Exception e) {

        }
    }

    private void connectSocket(boolean isFirst) {
        // Connects only when a channel id is set and the socket is not already connected, and
        // makes sure the reconnect Timer is running so that later failures can retry.
        if (socket != null && socket.connected() == false) {
            if (channelId != null) {
                L.d("try connect");
                socket.connect();
                setReconnectConsumer(true);
                if (isFirst == true) {
                    SocketStore.get().socketState.set(SocketStatus.CONNECTING);
                }
            }
        }
    }

    private void disconnect(boolean force) {
        // force is stored before closing so onDisconnect can read it. A forced close also stops
        // the reconnect Timer. An unforced close queues a retry, which is accepted only while
        // ready is false.
        forceDisconnect.set(force);
        try {
            clearReconnectQueue();
            socket.disconnect();
        } catch (Exception e) {

        }
        if (force == false) {
            enqueueReconnect();
        } else {
            setReconnectConsumer(false);
        }
    }

    private void clear() {
        chatRoomMap.clear();
    }

    /**
     * Sends the stored JWT as the authentication event. Without a token the socket is closed by
     * force, which also stops the reconnect Timer.
     */
    private void authentication() {
        String token = GlobalStore.get().jwt.get();
        if (token == null) {
            disconnect(true);
        } else {
            emit("authentication", token);
        }
    }

    /**
     * Synchronized because it is reached from caller, listener and Timer threads. Starting is a
     * no-op while a Timer exists, and stopping is a no-op when none does.
     */
    private synchronized void setReconnectConsumer(boolean connect) {
        if (connect == true) {
            if (reconnectConsumer == null) {
                reconnectConsumer = new Timer();
                reconnectConsumer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            // peek leaves the token in place during the sleep, so the one-slot
                            // queue stays full and new failures cannot add a second wait.
                            Integer i = reconnectQueue.peek();
                            if (i != null) {
                                // The index grows on each retry up to the array's last slot:
                                // counts 0, 1 and 2 wait 5, 8 and 13 seconds, and a count of 9
                                // uses index 6, which is 89 seconds. The sleep blocks this Timer's
                                // only thread, so no other tick runs meanwhile.
                                int sec = Math.min(attemptCount.getAndIncrement(), attemptDelay.length - 1);
                                Thread.sleep(attemptDelay[sec] * 1000);
                                // Throws if clearReconnectQueue emptied the queue during the
                                // sleep; connectSocket is then skipped and the catch only logs.
                                reconnectQueue.remove();
                                connectSocket(false);
                            }
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                    }
                }, RECONNECT_POP_INTERVAL, RECONNECT_POP_INTERVAL); // Pop Interval
            }
        } else {
            if (reconnectConsumer != null) {
                try {
                    reconnectConsumer.cancel();
                } catch (Exception e) {

                } finally {
                    reconnectConsumer = null;
                }
            }
        }
    }

    private void startHeartbeat() {
        // Stopping first means repeated ready events never leave two subscriptions running. One
        // heartbeat goes out immediately and then one per interval on Rx's interval thread.
        stopHeartbeat();
        sendHeartbeat();
        heartbeat = Observable.interval(HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Not implemented
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Not implemented
                    }
                    @Override
                    public void onNext(Long tick) {
                        // On each tick a locked screen closes the connection by force instead of
                        // sending a heartbeat; the forced disconnect cancels the reconnect Timer.
                        if (Display.isLocked() == true) {
                            L.d("Display locked. disconnect.");
                            disconnect(true);
                        } else {
                            sendHeartbeat();
                        }
                    }
                });
    }

    /**
     * Emits the heartbeat event with an empty-string payload; any exception is caught and only
     * logged.
     */
    private void sendHeartbeat() {
        try {
            L.i("Heartbeat");
            socket.emit("heartbeat", "");
        } catch (Exception e){
            L.e("socket error");
        }
    }

    /**
     * Synchronized because the socket thread, the heartbeat thread and public calls all reach it;
     * a missing or already unsubscribed subscription is left alone.
     */
    private synchronized void stopHeartbeat() {
        if (heartbeat != null && heartbeat.isUnsubscribed() == false) {
            heartbeat.unsubscribe();
        }
    }

    /**
     * Used only in log lines. It returns, for example, "message (42): ", or an empty string when
     * type, entity or id is missing.
     */
    private String getTag(JSONObject value) {
        try {
            String type = value.getString("type");
            JSONObject j = value.getJSONObject("entity");
            String id = j.getString("id");
            return String.format("%s (%s): ", type, id);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Dispatches on the payload's type, parses entity into the matching model and updates its
     * store. Payloads without type or entity, and unknown types, are ignored; any JSON exception
     * is logged and ends handling.
     */
    private void onMessage(JSONObject json, boolean isUpsert) {
        try {
            if (json.has("type") == false || json.has("entity") == false) {
                return ;
            }
            String entity = json.getString("entity");

            String type = json.getString("type");
            switch (type) {
                case "message": {
                    Message msg = parseJson(entity, Message.class);
                    if (msg == null) { return ; }
                    if (json.has("refers")) {
                        JSONObject json_refers = json.getJSONObject("refers");
                        if (json_refers.has("bot")) {
                            Bot bot = parseJson(json_refers.getString("bot"), Bot.class);
                            BotStore.get().bots.upsert(bot);
                        }
                    }
                    // Stored messages are looked up by chat id, so the store keeps the latest
                    // message per chat, and an incoming message replaces it only if it is not
                    // older. Example: with a stored createdAt of 200, an incoming 150 is not
                    // stored but is still posted to RxBus.
                    Message oMsg = UserChatStore.get().messages.get(msg.getChatId());
                    if (oMsg == null || oMsg.getCreatedAt() <= msg.getCreatedAt()) {
                        UserChatStore.get().messages.upsert(msg);
                    }
                    RxBus.post(msg);

                    // ProfileBot 바인딩 처리
                    if (msg.getProfileBot() != null) {
                        ProfileBotStore.get().requestFocus.set(true);
                    }
                    // A deleted message that is currently shown as the popup clears the popup.
                    if (msg.isDeleted() == true) {
                        Message p = PopupStore.get().popupMessage.get();
                        if (p != null && p.getId() != null) {
                            if (p.getId().equals(msg.getId())) {
                                PopupStore.get().popupMessage.reset();
                            }
                        }
                    }
                } break;
                case "userChat": {
                    // The userChat is posted to RxBus first, then its referenced message, manager
                    // and bot are stored, and the userChat itself is upserted last.
                    UserChat userChat = parseJson(entity, UserChat.class);
                    if (userChat == null) { return ; }
                    RxBus.post(userChat);

                    if (json.has("refers")) {
                        JSONObject json_refers = json.getJSONObject("refers");
                        if (json_refers.has("message")) {
                            Message msg = parseJson(json_refers.getString("message"), Message.class);
                            UserChatStore.get().messages.upsert(msg);
                        }
                        if (json_refers.has("manager")) {
                            Manager manager = parseJson(json_refers.getString("manager"), Manager.class);
                            ManagerStore.get().managers.upsert(manager);
                        }
                        if (json_refers.has("bot")) {
                            Bot bot = parseJson(json_refers.getString("bot"), Bot.class);
                            BotStore.get().bots.upsert(bot);
                        }
                    }
                    UserChatStore.get().userChats.upsert(userChat);
                } break;
                case "bot": {
                    Bot bot = parseJson(entity, Bot.class);
                    if (bot != null) {
                        BotStore.get().bots.upsert(bot);
                    }
                } break;
                case "manager": {
                    Manager manager = parseJson(entity, Manager.class);
                    if (manager == null) { return ; }
                    ManagerStore.get().managers.upsert(manager);
                } break;
                case "user": {
                    User user = parseJson(entity, User.class);
                    if (user != null) {
                        UserStore.get().user.set(user);
                    }
                } break;
                case "channel": {
                    Channel channel = parseJson(entity, Channel.class);
                    if (channel != null) {
                        ChannelStore.get().channelState.set(channel);
                    }
                } break;
                case "chatSession": {
                    // Only sessions whose person type is "user" are kept; for them, the referenced
                    // bot and manager are stored. isUpsert then chooses upsert for create or
                    // update and remove for delete.
                    Session session = parseJson(entity, Session.class);
                    if (session == null) {
                        return ;
                    } else {
                        if ("user".equals(session.getPersonType())) {
                            if (json.has("refers")) {
                                JSONObject json_refers = json.getJSONObject("refers");

                                if (json_refers.has("bot")) {
                                    Bot bot = parseJson(json_refers.getString("bot"), Bot.class);
                                    BotStore.get().bots.upsert(bot);
                                }
                                if (json_refers.has("manager")) {
                                    Manager manager = parseJson(json_refers.getString("manager"), Manager.class);
                                    ManagerStore.get().managers.upsert(manager);
                                }
                            }
                        } else { // only user sessions are handled
                            return ;
                        }
                    }
                    if (isUpsert == true) {
                        UserChatStore.get().sessions.upsert(session);
                    } else {
                        UserChatStore.get().sessions.remove(session);
                    }
                } break;
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Returns null for null input or for any parsing failure, after printing the stack trace, so
     * callers receive null instead of an exception.
     */
    private <T> T parseJson(String data, Class<T> type) {
        if (data == null) { return null; }
        try {
            return ParseUtils.getCustomGson().fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
