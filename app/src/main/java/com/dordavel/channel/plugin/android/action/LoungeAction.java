/*
 * Sets one shared fetch state on four stores: LOADING before the lounge request, then FAILED on
 * error or COMPLETE after a successful result, so they all move together.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.PluginStore;
import com.dordavel.channel.plugin.android.store.SupportBotStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.rx.functions.Action1;

import java.util.List;

public class LoungeAction {
    /**
     * On success, the result's set() runs first, then the callback gets the lounge media types,
     * and COMPLETE is set last. On error the callback is not invoked.
     */
    public static Binder fetchLounge(String projectId, String pathId, final Action1<List<String>> callback) {
        setState(FetchState.LOADING);
        return Api.getLoungeData2(projectId, pathId)
            .onError(error -> setState(FetchState.FAILED))
            .call(result -> {
                result.set();
                callback.call(result.getLoungeMediaTypes());

                setState(FetchState.COMPLETE);
            });
    }

    /**
     * The same value is written to all four stores, in a fixed order.
     */
    private static void setState(FetchState state) {
        SupportBotStore.get().supportBotFetchState.set(state);
        UserChatStore.get().userChatsFetchState.set(state);
        ChannelStore.get().channelFetchState.set(state);
        PluginStore.get().pluginFetchState.set(state);
    }
}
