package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;

import java.util.List;

/**
 * A page of the user's chats with what they refer to, and the cursor of the next page.
 */
public class UserChatsRepo {
    private List<UserChat> userChats;
    private List<Message> messages;
    private List<Session> sessions;
    private List<Manager> managers;
    private List<Bot> bots;
    private String next;

    // The chats go in last, so the others are there when the chats show.
    public void set() {
        for (Manager manager : managers) ManagerStore.get().managers.upsert(manager);
        for (Bot bot : bots) BotStore.get().bots.upsert(bot);
        for (Session session : sessions) UserChatStore.get().sessions.upsert(session);
        for (Message message : messages) UserChatStore.get().messages.upsert(message);
        for (UserChat userChat : userChats) UserChatStore.get().userChats.upsert(userChat);
        UserChatStore.get().next.set(next);
    }
}
