/*
 * Contract between the chat list screen and its presenter. The view reports whether it is at the
 * top, scrolls and shows counts and fetch states. The presenter loads the next page of user chats
 * and leaves a chat.
 */
package com.dordavel.channel.plugin.android.activity.chats.contract;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.contract.BaseAdapterPresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.FetchState;

public interface ChatsContract {
    interface View extends BaseView {
        boolean isOnTop();

        void scrollToTop();

        void onChatsCountChange(int count);

        void onUserChatsFetchStateChange(FetchState state);
    }

    interface Presenter extends BaseAdapterPresenter {
        void fetchUserChatNext();

        void leaveChat(ChatItem chatItem);
    }
}
