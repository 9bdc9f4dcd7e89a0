/*
 * Stand-in for the chat backend, which can't be had here: a small working replacement that
 * answers the app's REST calls (JDK HttpServer) and socket.io events (netty-socketio) on
 * 127.0.0.1 from in-memory state seeded from seed.json.
 */
package stub.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class ChatServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final String CHAT_ROOM = "/user-chats/";

    private final int restPort;
    private final int socketPort;
    private final State state;
    private final String userRoom;
    private HttpServer http;
    private SocketIOServer io;

    public ChatServer(int restPort, int socketPort) {
        this.restPort = restPort;
        this.socketPort = socketPort;
        this.state = new State("http://127.0.0.1:" + restPort);
        this.userRoom = "user:" + state.user.get("id").getAsString();
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", restPort), 0);
        http.createContext("/", this::handle);
        http.start();

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        config.setJsonSupport(new JacksonJsonSupport() {
            @Override
            protected void init(ObjectMapper mapper) {
                super.init(mapper);
                mapper.setSerializationInclusion(JsonInclude.Include.ALWAYS); // keep "avatarUrl": null etc. as REST does
            }
        });
        io = new SocketIOServer(config);
        io.addEventListener("authentication", String.class, (client, token, ack) -> {
            String userId = state.user.get("id").getAsString();
            if (state.seed.get("jwt").getAsString().equals(token)) {
                client.set("authenticated", true);
                client.joinRoom(userRoom);
                client.sendEvent("authenticated", userId);
                client.sendEvent("ready", userId);
            } else {
                client.sendEvent("unauthorized", "invalid token");
            }
        });
        io.addEventListener("join", String.class, (client, room, ack) -> {
            boolean known;
            synchronized (state) {
                known = room.startsWith(CHAT_ROOM) && state.chats.containsKey(room.substring(CHAT_ROOM.length()));
            }
            if (client.has("authenticated") && known) {
                client.joinRoom(room);
                client.sendEvent("joined", room);
            }
        });
        io.addEventListener("leave", String.class, (client, room, ack) -> {
            client.leaveRoom(room);
            client.sendEvent("leaved", room);
        });
        io.addEventListener("typing", Map.class, (client, typing, ack) ->
                io.getRoomOperations(CHAT_ROOM + typing.get("chatId")).sendEvent("typing", client, typing));
        io.addEventListener("heartbeat", Object.class, (client, any, ack) -> {
            synchronized (state) {
                state.heartbeats++;
            }
        });
        io.start();
    }

    /** Stops both servers; their ports are free when this returns. */
    public void stop() {
        if (http != null) http.stop(0);
        if (io != null) io.stop();
        http = null;
        io = null;
    }

    public static void main(String[] args) throws IOException {
        int rest = Integer.getInteger("stub.restPort", 17301);
        int socket = Integer.getInteger("stub.socketPort", 17302);
        ChatServer server = new ChatServer(rest, socket);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("REST      http://127.0.0.1:" + rest);
        System.out.println("socket.io http://127.0.0.1:" + socket);
    }

    /** The manager's side: writes a message into the chat and tells the user's sockets. */
    public JsonObject writeManagerMessage(String chatId, String managerId, String text) {
        synchronized (state) {
            JsonObject message = state.managerMessage(chatId, managerId, text);
            JsonObject refers = new JsonObject();
            refers.add("manager", state.managers.get(managerId));
            if (io != null) io.getRoomOperations(CHAT_ROOM + chatId).sendEvent("create", event("message", message, refers));
            refers.add("userChat", state.chats.get(chatId));
            if (io != null) io.getRoomOperations(userRoom).sendEvent("push", event("message", message, refers));
            return message.deepCopy();
        }
    }

    // Plain accessors for tests.
    public int markedClicks() { synchronized (state) { return state.clicks.size(); } }

    public List<String> userChatIds() {
        synchronized (state) {
            List<String> ids = new ArrayList<>();
            for (JsonObject c : state.sortedChats()) ids.add(c.get("id").getAsString());
            return ids;
        }
    }

    public String userLanguage() { synchronized (state) { return state.user.get("language").getAsString(); } }

    public boolean popUpClosed() { synchronized (state) { return state.user.has("popUpClosedAt"); } }

    public int heartbeats() { synchronized (state) { return state.heartbeats; } }

    /** {"type": type, "entity": entity, "refers": refers?} as a Map, which netty-socketio sends as a JSON object. */
    private static Map<?, ?> event(String type, JsonObject entity, JsonObject refers) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.add("entity", entity);
        if (refers != null) e.add("refers", refers);
        return GSON.fromJson(e, Map.class);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            synchronized (state) {
                body = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
                if (body instanceof JsonElement) body = GSON.toJson((JsonElement) body);
            }
        } catch (State.Fail f) {
            code = f.code;
            JsonObject error = new JsonObject();
            error.addProperty("message", f.getMessage());
            body = GSON.toJson(error);
        }
        boolean png = body instanceof byte[];
        byte[] out = png ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String method, String path, Map<String, String> q) throws IOException {
        String r = method + " " + path;
        String[] p = path.split("/");
        if (r.matches("GET /app/plugins/[^/]+/lounge")) return state.lounge(p[3]);
        if (r.equals("GET /app/user-chats")) return state.page(q.get("since"), q.get("limit"));
        if (r.matches("DELETE /app/user-chats/[^/]+")) return leave(p[3]);
        if (r.equals("PUT /app/users/me/language")) return state.language(q.get("language"));
        if (r.matches("POST /app/marketing/[^/]+/[^/]+/click")) return state.click(p[3], p[4], q.get("url"));
        if (r.equals("DELETE /app/users/me/pop-up")) return state.closePopUp();
        if (r.matches("GET /files/[^/]+")) return file(p[2]);
        if (r.matches("POST /manager/user-chats/[^/]+/messages")) return writeManagerMessage(p[3], q.get("managerId"), q.get("text"));
        throw new State.Fail(404, "no route " + r);
    }

    private JsonObject leave(String chatId) {
        JsonObject[] left = state.leave(chatId);
        if (left[1] != null && io != null) io.getRoomOperations(userRoom).sendEvent("delete", event("chatSession", left[1], null));
        return left[0];
    }

    private static byte[] file(String name) throws IOException {
        try (InputStream in = ChatServer.class.getResourceAsStream("/files/" + name)) {
            if (in == null || name.startsWith(".")) throw new State.Fail(404, "unknown file " + name);
            return in.readAllBytes();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
