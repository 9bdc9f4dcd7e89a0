/*
 * Defines the two sides of a chat screen as a view/presenter pair. The View takes state pushed to
 * it, such as fetch, chat and interaction state changes and new-message alerts, and answers scroll
 * queries. The Presenter takes user actions: sending, resending and deleting messages, uploading
 * and cancelling files, and profile-bot and support-bot input.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendFileItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.dordavel.channel.plugin.android.contract.BaseAdapterPresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.ChatInteractionState;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.model.source.photopicker.PhotoItem;

import java.util.List;

public interface ChatContract {
    /**
     * The presenter can ask isScrollable and isScrollOnBottom before calling scrollToBottom or
     * showNewMessageAlert, so its choice can depend on the current scroll position.
     */
    interface View extends BaseView {
        void onFetchStateChange(FetchState fetchState);

        void onChatStateChange(UserChat userChat);

        void onChatInteractionStateChange(ChatInteractionState chatInteractionState);

        void showNewMessageAlert(ProfileEntity profileEntity);

        boolean isScrollable();

        boolean isScrollOnBottom();

        void scrollToBottom();

        void switchHeader(boolean isMini);
    }

    /**
     * Failed and in-flight sends are identified by the SendItem or SendFileItem objects
     * themselves, so removeFailedItem, resend and cancelSendingFile take those objects rather than
     * IDs.
     */
    interface Presenter extends BaseAdapterPresenter {
        void fetchPrevMessages();

        void removeFailedItem(SendItem sendItem);

        void removeAllProfileBotInputFocus();

        void setTyping(boolean isTyping);

        void uploadFiles(List<PhotoItem> files);

        void cancelSendingFile(SendFileItem sendFileItem);

        void deleteMessage(String messageId);

        void sendText(String text);

        void resend(SendItem sendItem);

        /**
         * The action-button message is identified by an int here, while deleteMessage takes a
         * String message ID.
         */
        void onActionButtonClick(ChatMessageItem chatMessageItem, int messageId);

        void createMarketingSupportBotUserChat();

        void onLocalSupportBotActionClick(SupportBotMessageItem supportBotMessageItem, int position);

        void updateProfile(ProfileBotMessageItem profileBotMessageItem, String value, Object extraValue);

        /**
         * Profile-bot inputs are keyed by block ID; removeAllProfileBotInputFocus clears focus for
         * every block at once.
         */
        void setProfileBotInputFocus(String blockId, boolean shouldFocus);

        void saveProfileBotInputData(String blockId, String value, Object extraValue);
    }
}
