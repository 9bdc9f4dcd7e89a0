/*
 * Builds chat list rows from the stores. getChats sorts the stored chats newest first and joins
 * each one with its message, its session and a profile, while bindChats trims the list and reports
 * whether more exist. The watch is given every store observable a row depends on, so a change to
 * chats, messages, sessions, the cursor, managers, bots or the user rebuilds the list.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.UserChatItem;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatsSelector {

    /**
     * Calls back with the user's chats, newest update first, at most limit of them (all for -1),
     * whether there are more than these (beyond the limit or on a next page), and their count.
     */
    public static Binder bindChats(int limit, Action3<List<ChatItem>, Boolean, Integer> callback) {
        UserChatStore store = UserChatStore.get();
        return Binder.watch(
            () -> getChats(),
            items -> {
                // For example, limit 3 with 5 chats shows the first 3 and passes true and 5, while
                // a limit of -1, or of 5 or more, shows all 5.
                List<ChatItem> shown = limit < 0 || items.size() <= limit ? items : items.subList(0, limit);
                // Even when every loaded chat is shown, a non-null next cursor means the server
                // has more pages, so the flag is true.
                callback.call(shown, shown.size() < items.size() || store.next.get() != null, items.size());
            },
            store.userChats.observable(), store.messages.observable(), store.sessions.observable(), store.next.observable(),
            ManagerStore.get().managers.observable(), BotStore.get().bots.observable(), UserStore.get().user.observable());
    }

    public static Binder bindUserChatsFetchState(Action1<FetchState> callback) {
        return Binder.watch(UserChatStore.get().userChatsFetchState::get, state -> {
            // A null state is not passed on, so the callback sees only LOADING, COMPLETE or
            // FAILED.
            if (state != null) callback.call(state);
        }, UserChatStore.get().userChatsFetchState.observable());
    }

    private static List<ChatItem> getChats() {
        UserChatStore store = UserChatStore.get();
        List<UserChat> userChats = store.userChats.values();
        // The sort is descending by updatedAt with a null time counted as 0, so undated chats go
        // last, for example 200, 100, null.
        Collections.sort(userChats, (a, b) -> Long.compare(time(b.getUpdatedAt()), time(a.getUpdatedAt())));
        List<ChatItem> items = new ArrayList<>();
        for (UserChat userChat : userChats) {
            // Both the message and, below, the session are looked up under the chat's id, and
            // either may be null.
            Message message = store.messages.get(userChat.getId());
            // The assignee shows for the chat; without one, the last message's person.
            ProfileEntity profile = ManagerStore.get().managers.get(userChat.getAssigneeId());
            if (profile == null && message != null) {
                profile = ProfileSelector.getProfile(message.getPersonType(), message.getPersonId());
            }
            items.add(new UserChatItem(userChat, message, store.sessions.get(userChat.getId()), profile));
        }
        return items;
    }

    private static long time(Long time) {
        return time != null ? time : 0;
    }
}
