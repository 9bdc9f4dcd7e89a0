/*
 * Renders one user-chat row inside a RecyclerView and reports taps on it. newInstance inflates the
 * row layout and the constructor caches its child views. bind copies one ChatItem into those views
 * and keeps it, so the click handlers can pass that same item to the OnChatClickListener.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.CHTextView;
import com.dordavel.channel.plugin.android.view.textview.FileRowTextView;

public class ChatHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private AvatarLayout avatar;
    private CHTextView textName;
    private CHTextView textMessage;
    private FileRowTextView viewFileRow;
    private CHTextView textTime;
    private CHTextView textBadge;
    /**
     * Holds the last item given to bind. It is null until the first bind, so taps before then are
     * ignored.
     */
    private ChatItem chatItem;
    private OnChatClickListener listener;

    public ChatHolder(View view, OnChatClickListener listener) {
        super(view);
        this.listener = listener;
        avatar = view.findViewById(R.id.ch_avatarSingle);
        textName = view.findViewById(R.id.ch_textUserChatName);
        textMessage = view.findViewById(R.id.ch_textUserChatMessage);
        viewFileRow = view.findViewById(R.id.ch_viewFileRow);
        textTime = view.findViewById(R.id.ch_textUserChatTime);
        textBadge = view.findViewById(R.id.ch_textUserChatBadge);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public void bind(ChatItem chatItem) {
        this.chatItem = chatItem;
        avatar.set(chatItem.getProfile());
        textName.setText(chatItem.getProfile() != null ? chatItem.getProfile().getName() : "");

        int alert = chatItem.getAlert();
        // A zero or negative alert count hides the badge with INVISIBLE rather than GONE, so it
        // keeps its space in the row.
        Views.setVisibility(textBadge, alert > 0, View.INVISIBLE);
        textBadge.setText(Utils.getCount(alert, true));
        textTime.setText(TimeUtils.get(chatItem.getUpdatedAt()));

        // Holders are reused for other rows, so both views are hidden first. Each branch below
        // then shows only what this item needs; otherwise a previous item's message or file row
        // would remain visible.
        textMessage.setVisibility(View.GONE);
        viewFileRow.setVisibility(View.GONE);

        // A deleted item takes priority over its files and text and shows a localized placeholder,
        // capped at two lines.
        if (chatItem.isDelete()) {
            textMessage.setVisibility(View.VISIBLE);
            setKeyMessage("ch.message_stream.message.deleted_message", R.color.ch_txt_black_dark, 2);
        }
        else if (chatItem.getFiles().size() > 0) {
            if (chatItem.getPlainText() != null) {
                textMessage.setVisibility(View.VISIBLE);
                setMessage(chatItem.getPlainText(), R.color.ch_txt_black_darkest, 1);
            }

            viewFileRow.setVisibility(View.VISIBLE);
            viewFileRow.setFile(chatItem.getFiles().get(0), chatItem.getFiles().size());
        }
        else {
            if (chatItem.getPlainText() != null) {
                textMessage.setVisibility(View.VISIBLE);
                setMessage(chatItem.getPlainText(), R.color.ch_txt_black_darkest, 2);
            }
        }
    }

    /**
     * Passes a string key to the text view instead of literal text, so the text view supplies the
     * displayed string.
     */
    private void setKeyMessage(String key, @ColorRes int textColor, int maxLine) {
        textMessage.setTextKey(key);
        setMessageStyle(textColor, maxLine);
    }

    private void setMessage(String text, @ColorRes int textColor, int maxLine) {
        textMessage.setText(text);
        setMessageStyle(textColor, maxLine);
    }

    /**
     * The color resource is resolved through the row's own context, so theme-dependent colors
     * follow the current screen.
     */
    private void setMessageStyle(@ColorRes int textColor, int maxLine) {
        textMessage.setTextColor(ContextCompat.getColor(itemView.getContext(), textColor));
        textMessage.setMaxLines(maxLine);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && chatItem != null) {
            listener.onChatItemClick(chatItem);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null && chatItem != null) {
            listener.onChatItemLongClick(chatItem);
        }
        // Returns true even when nothing is notified, so the long press is always consumed.
        return true;
    }

    public static ChatHolder newInstance(ViewGroup parent, OnChatClickListener listener) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_plugin_item_chat, parent, false);
        return new ChatHolder(view, listener);
    }
}
