package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.base.MapState;
import com.dordavel.channel.plugin.android.store.base.ValueState;

public class UserChatStore {

    private static final UserChatStore instance = new UserChatStore();

    public static UserChatStore get() {
        return instance;
    }

    public final ValueState<FetchState> userChatsFetchState = new ValueState<>(null);
    // the cursor of the next page of user chats, null when there is none
    public final ValueState<String> next = new ValueState<>(null);
    // the user's session and the last message of each chat, keyed by chat id
    public final MapState<Session> sessions = new MapState<>(Session::getChatId);
    public final MapState<Message> messages = new MapState<>(Message::getChatId);
    public final MapState<UserChat> userChats = new MapState<>(UserChat::getId);
}
