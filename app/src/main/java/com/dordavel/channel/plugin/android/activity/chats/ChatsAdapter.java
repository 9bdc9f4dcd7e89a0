/*
 * Adapter for the chat list. updateChatItems replaces the whole list and redraws every row. Each
 * row holder is built by ChatHolder.newInstance with the listener held at that moment.
 */
package com.dordavel.channel.plugin.android.activity.chats;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.activity.chats.contract.ChatsAdapterContract;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.viewholder.ChatHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatsAdapter extends RecyclerView.Adapter<ChatHolder> implements ChatsAdapterContract.View, ChatsAdapterContract.Model {

    private final List<ChatItem> items = new ArrayList<>();
    private OnChatClickListener listener;

    /**
     * The listener is read only when a holder is created, so set it before rows are laid out;
     * holders made earlier were created with the previous value.
     */
    public void setListener(OnChatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateChatItems(List<ChatItem> chatItems) {
        // The given items are copied, so later changes to the caller's list show only on the next
        // update. notifyDataSetChanged redraws all rows without item animations.
        items.clear();
        items.addAll(chatItems);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ChatHolder.newInstance(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
