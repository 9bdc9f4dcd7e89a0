/*
 * Stand-in for the chat backend, which can't be had here: the in-memory state of
 * stub.backend.ChatServer, seeded from seed.json. Callers synchronize on the instance.
 */
package stub.backend;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

final class State {
    /** A request the backend refuses, with its HTTP status. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final JsonObject seed;
    final JsonObject user;
    final Map<String, JsonObject> chats = new LinkedHashMap<>();
    final Map<String, JsonObject> lastMessage = new HashMap<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, JsonObject> managers = new LinkedHashMap<>();
    final Map<String, JsonObject> bots = new LinkedHashMap<>();
    final JsonArray clicks = new JsonArray();
    int heartbeats;
    private int nextId = 1;

    State(String base) {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        prefixUrls(seed, base);
        user = seed.getAsJsonObject("user");
        index("userChats", "id", chats);
        index("messages", "chatId", lastMessage);
        index("sessions", "chatId", sessions);
        index("managers", "id", managers);
        index("bots", "id", bots);
    }

    private void index(String list, String key, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(list)) into.put(e.getAsJsonObject().get(key).getAsString(), e.getAsJsonObject());
    }

    /** Puts the server's base in front of every "url"/"avatarUrl" that starts with "/". */
    private static void prefixUrls(JsonElement e, String base) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) prefixUrls(x, base);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            boolean url = en.getKey().equals("url") || en.getKey().equals("avatarUrl");
            if (url && v.isJsonPrimitive() && v.getAsString().startsWith("/")) en.setValue(new JsonPrimitive(base + v.getAsString()));
            else prefixUrls(v, base);
        }
    }

    List<JsonObject> sortedChats() {
        List<JsonObject> all = new ArrayList<>(chats.values());
        all.sort(Comparator.comparingLong((JsonObject c) -> c.get("updatedAt").getAsLong()).reversed());
        return all;
    }

    JsonObject lounge(String projectId) {
        if (!seed.get("projectId").getAsString().equals(projectId)) throw new Fail(404, "unknown plug-in key " + projectId);
        JsonObject out = new JsonObject();
        for (String k : new String[] {"channel", "plugin", "supportBot", "mediaTypes"}) out.add(k, seed.get(k));
        out.add("userChats", page(null, null));
        return out;
    }

    JsonObject page(String since, String limit) {
        int from = since == null ? 0 : number(since, "since");
        int n = limit == null ? seed.get("pageSize").getAsInt() : number(limit, "limit");
        if (n < 1) throw new Fail(400, "limit must be positive");
        List<JsonObject> all = sortedChats();
        JsonArray userChats = new JsonArray(), messages = new JsonArray(), sess = new JsonArray();
        Set<String> managerIds = new LinkedHashSet<>(), botIds = new LinkedHashSet<>();
        for (JsonObject c : all.subList(Math.min(from, all.size()), Math.min(from + n, all.size()))) {
            String id = c.get("id").getAsString();
            userChats.add(c);
            if (!c.get("assigneeId").isJsonNull()) managerIds.add(c.get("assigneeId").getAsString());
            JsonObject m = lastMessage.get(id);
            if (m != null) {
                messages.add(m);
                String type = m.get("personType").getAsString();
                if (type.equals("manager")) managerIds.add(m.get("personId").getAsString());
                if (type.equals("bot")) botIds.add(m.get("personId").getAsString());
            }
            if (sessions.containsKey(id)) sess.add(sessions.get(id));
        }
        JsonObject out = new JsonObject();
        out.add("userChats", userChats);
        out.add("messages", messages);
        out.add("sessions", sess);
        out.add("managers", pick(managers, managerIds));
        out.add("bots", pick(bots, botIds));
        out.addProperty("next", from + n < all.size() ? String.valueOf(from + n) : null);
        return out;
    }

    private static JsonArray pick(Map<String, JsonObject> from, Set<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) if (from.containsKey(id)) out.add(from.get(id));
        return out;
    }

    private static int number(String s, String name) {
        try {
            int n = Integer.parseInt(s);
            if (n >= 0) return n;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new Fail(400, "bad " + name + ": " + s);
    }

    /** The user leaves the chat; returns {chat, removed session or null}. */
    JsonObject[] leave(String chatId) {
        JsonObject chat = chats.remove(chatId);
        if (chat == null) throw new Fail(404, "unknown chat " + chatId);
        lastMessage.remove(chatId);
        return new JsonObject[] {chat, sessions.remove(chatId)};
    }

    JsonObject language(String language) {
        for (JsonElement l : seed.getAsJsonArray("languages")) {
            if (l.getAsString().equals(language)) {
                user.addProperty("language", language);
                return user;
            }
        }
        throw new Fail(400, "unsupported language " + language);
    }

    JsonObject click(String type, String id, String url) {
        JsonObject click = new JsonObject();
        click.addProperty("type", type);
        click.addProperty("id", id);
        click.addProperty("url", url);
        clicks.add(click);
        int n = 0;
        for (JsonElement c : clicks) if (c.getAsJsonObject().get("id").getAsString().equals(id)) n++;
        JsonObject out = new JsonObject();
        out.addProperty("clicks", n);
        return out;
    }

    JsonObject closePopUp() {
        user.addProperty("popUpClosedAt", System.currentTimeMillis());
        return user;
    }

    JsonObject managerMessage(String chatId, String managerId, String text) {
        JsonObject chat = chats.get(chatId);
        if (chat == null) throw new Fail(404, "unknown chat " + chatId);
        if (managerId == null || !managers.containsKey(managerId)) throw new Fail(404, "unknown manager " + managerId);
        if (text == null) throw new Fail(400, "text is missing");
        long now = System.currentTimeMillis();
        JsonObject block = new JsonObject();
        block.addProperty("type", "text");
        block.addProperty("value", text);
        JsonArray blocks = new JsonArray();
        blocks.add(block);
        JsonObject m = new JsonObject();
        m.addProperty("id", "new-" + nextId++);
        m.addProperty("chatId", chatId);
        m.addProperty("personType", "manager");
        m.addProperty("personId", managerId);
        m.addProperty("createdAt", now);
        m.add("blocks", blocks);
        m.add("files", new JsonArray());
        m.add("buttons", new JsonArray());
        m.addProperty("deleted", false);
        lastMessage.put(chatId, m);
        chat.addProperty("updatedAt", now);
        JsonObject session = sessions.get(chatId);
        if (session != null) session.addProperty("alert", session.get("alert").getAsInt() + 1);
        return m;
    }
}
