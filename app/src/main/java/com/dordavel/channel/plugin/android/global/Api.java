/*
 * Builds each REST call as a lazy RestRequest, so nothing is sent until call() subscribes. At that
 * point request() opens an HttpURLConnection on the base URL plus a path whose parts are
 * URL-encoded, checks for a 2xx status, and parses the body with the plug-in's Gson into the given
 * type. Calls that carry an ActionType are recorded in running while subscribed.
 */
package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.model.repo.LoungeRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.util.ParseUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat backend's REST calls. The base URL is the api_endpoint resource.
 */
public class Api {

    /**
     * RestRequest adds a type when its call subscribes and removes it on unsubscribe, and the
     * concurrent key set lets those hooks and isRunning use it without locking.
     */
    static final Set<ActionType> running = ConcurrentHashMap.newKeySet();

    public static boolean isRunning(ActionType actionType) {
        return running.contains(actionType);
    }

    public static RestRequest<LoungeRepo> getLoungeData2(String projectId, String pathId) {
        return request(null, "GET", LoungeRepo.class, "app/plugins/" + encode(projectId) + "/lounge?pathId=" + encode(pathId));
    }

    // The first page without a cursor, else the page it points at.
    public static RestRequest<UserChatsRepo> getUserChats(String next) {
        // Only the two user chats requests carry an ActionType, so the first page and later pages
        // are tracked apart; for example, next "abc" gives app/user-chats?since=abc.
        return next == null
            ? request(ActionType.REQUEST_USER_CHATS, "GET", UserChatsRepo.class, "app/user-chats")
            : request(ActionType.REQUEST_USER_CHATS_CONTINUOUS, "GET", UserChatsRepo.class, "app/user-chats?since=" + encode(next));
    }

    public static RestRequest<UserChat> leaveUserChat(String chatId) {
        return request(null, "DELETE", UserChat.class, "app/user-chats/" + encode(chatId));
    }

    public static RestRequest<User> updateLanguage(String language) {
        return request(null, "PUT", User.class, "app/users/me/language?language=" + encode(language));
    }

    public static RestRequest<Object> sendMarketingClick(String type, String id, String url) {
        return request(null, "POST", Object.class, "app/marketing/" + encode(type) + "/" + encode(id) + "/click?url=" + encode(url));
    }

    public static RestRequest<User> closePopup() {
        return request(null, "DELETE", User.class, "app/users/me/pop-up");
    }

    private static <T> RestRequest<T> request(ActionType actionType, String method, Class<T> type, String path) {
        return new RestRequest<>(actionType, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                ContextProvider.get().getString(R.string.api_endpoint) + path).openConnection();
            connection.setRequestMethod(method);
            // Among the methods used here, only PUT and POST start with P; closing the output
            // stream at once sends a zero-length body before the response is read.
            if (method.startsWith("P")) {
                // PUT and POST send an empty body
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit, so 200 and 204 pass while 304, 404 or 500
            // throw and reach the request's error callback.
            if (code / 100 != 2) {
                throw new IOException(method + " " + path + ": HTTP " + code);
            }
            // The try-with-resources closes the stream once Gson has read the body as UTF-8.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return ParseUtils.getCustomGson().fromJson(reader, type);
            }
        });
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null String into the text "null" instead of throwing; UTF-8
            // is a required charset, so the catch only wraps a checked exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
