package com.dordavel.channel.plugin.android.activity.chats;

import com.dordavel.channel.plugin.android.action.UserChatAction;
import com.dordavel.channel.plugin.android.activity.chats.contract.ChatsAdapterContract;
import com.dordavel.channel.plugin.android.activity.chats.contract.ChatsContract;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.UserChatItem;
import com.dordavel.channel.plugin.android.base.AbstractAdapterPresenter;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.selector.ChatsSelector;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.channel.plugin.android.util.ResUtils;

public class ChatsPresenter extends AbstractAdapterPresenter<
    ChatsContract.View,
    ChatsAdapterContract.View,
    ChatsAdapterContract.Model>
    implements ChatsContract.Presenter {

    public ChatsPresenter(ChatsContract.View view,
                          ChatsAdapterContract.View adapterView,
                          ChatsAdapterContract.Model adapterModel) {
        super(view, adapterView, adapterModel);
    }

    @Override
    public void init() {
        // bindChats (-1) 반환 chat item 리스트로 업데이트
        bind(ChatsSelector.bindChats(-1, (userChatItemList, result, chatCount) -> {
            // Read before the adapter update, because new items change whether the list can still
            // scroll up.
            boolean isOnTop = view.isOnTop(); // returns true when the `recyclerViewChats` can not scroll further up

            /*
            업데이트 전이 top(isOnTop=true)이면 업데이트 후에도 scrollToTop
            업데이트 전이 top이 아니면 업데이트 후에도 원래 보던 position
            * */

            // update chat items at |ChatsAdapter|
            adapterModel.updateChatItems(userChatItemList);

            // 채팅방 리스트에 보여주기
            view.onChatsCountChange(userChatItemList.size());

            // 채팅 리스트의 위치는 update 전에 top이면 update 이후에도 top임
            if (isOnTop) view.scrollToTop(); //scroll 맨 위로

        }));

        // userChatsFetchState change -> ChatsActivity |onUserChatsFetchStateChange|
        bind(ChatsSelector.bindUserChatsFetchState(state -> view.onUserChatsFetchStateChange(state)));
    }

    @Override
    public void fetchUserChatNext() {
        // fetch next 채팅창 존재
        String next = UserChatStore.get().next.get();
        // A null cursor means there are no more pages to load.
        if (next != null) {
            // 채팅창 fetch next not running
            if (!Api.isRunning(ActionType.REQUEST_USER_CHATS) &&
                !Api.isRunning(ActionType.REQUEST_USER_CHATS_CONTINUOUS)) {
                UserChatAction.fetchUserChats(next); // 요청
            }
        }
    }

    @Override
    public void leaveChat(ChatItem chatItem) {
        // Only UserChatItems with an id can be left. Other items are ignored and no progress is
        // shown.
        if (chatItem instanceof UserChatItem && chatItem.getId() != null) {
            view.showProgress(ResUtils.getString("ch.chat.delete_progress"));
            // Progress is hidden in onComplete. The store entries are removed only in the success
            // callback.
            Api.leaveUserChat(chatItem.getId())
                .onComplete(() -> view.hideProgress())
                .call(v -> {
                    // remove user chat from store
                    UserChatStore.get().sessions.removeByKey(chatItem.getId());
                    // Session, messages and chat entry are all removed under the same chat id.
                    UserChatStore.get().messages.removeByKey(chatItem.getId());
                    UserChatStore.get().userChats.removeByKey(chatItem.getId());
                })
                .bind(ChatsPresenter.this);
        }
    }

}
