/*
 * Opens the chat list for page home against the local server with the lounge loaded, waits for its
 * rows, and hands the window to TestSupport.show under the name chats.
 */
package com.dordavel.channel.plugin.android.start;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.TestSupport;
import com.dordavel.channel.plugin.android.activity.chats.ChatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.ChatServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatsStart {

    @Test
    public void chats() throws Exception {
        TestSupport.startPlugin();
        ChatServer server = TestSupport.startServer();
        // The finally block stops the server even when a step throws.
        try {
            TestSupport.loadLounge();
            Intent intent = new Intent().putExtra("page", "home");
            // setup carries the activity through create and start to a resumed, visible state.
            Activity activity = Robolectric.buildActivity(ChatsActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.ch_recyclerViewChats);
            TestSupport.waitFor(() -> list.getChildCount() == 5); // the second page comes at the bottom
            TestSupport.show(activity.getWindow().getDecorView(), "chats");
        } finally {
            server.stop();
        }
    }
}
