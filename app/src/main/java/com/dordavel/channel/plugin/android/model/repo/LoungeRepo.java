package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.PluginStore;
import com.dordavel.channel.plugin.android.store.SupportBotStore;

import java.util.List;

/**
 * What the lounge needs: the channel, the plug-in's look, the support bot, the first page of the
 * user's chats and the media types the channel is reachable on.
 */
public class LoungeRepo {
    private Channel channel;
    private Plugin plugin;
    private Bot supportBot;
    private List<String> mediaTypes;
    private UserChatsRepo userChats;

    public void set() {
        ChannelStore.get().channelState.set(channel);
        PluginStore.get().pluginState.set(plugin);
        SupportBotStore.get().supportBot.set(supportBot);
        userChats.set();
    }

    public List<String> getLoungeMediaTypes() {
        return mediaTypes;
    }
}
