package com.dordavel.channel.plugin.android.activity.chat;

import android.widget.TextView;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity;

/**
 * The chat screen, as far as the chat list opens it: it takes the page it was opened from and the
 * chat's content type and id (none for a new chat).
 */
public class ChatActivity extends BaseActivity {

    private String page;
    private String chatContentType;
    private String chatContentId;

    @Override
    protected boolean onCreate() {
        page = getString("page");
        chatContentType = getString("chatContentType");
        chatContentId = getString("chatContentId");

        TextView text = new TextView(this);
        text.setText(chatContentId != null ? chatContentType + " " + chatContentId : "new chat");
        setContentView(text);
        return true;
    }
}
