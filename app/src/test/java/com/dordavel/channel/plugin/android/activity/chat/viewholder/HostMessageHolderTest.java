/*
 * Binds the support-bot and welcome message holders to items parsed from JSON and reads back what
 * their views show. The support-bot holder's listener records the item and the index of a pressed
 * action button. After onRecycled, a second press records nothing. The welcome holder's HTML text
 * is checked as plain text with its tag removed.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.TestSupport;
import com.dordavel.channel.plugin.android.activity.chat.model.*;
import com.dordavel.channel.plugin.android.model.rest.*;
import com.dordavel.com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HostMessageHolderTest {

    /**
     * A negative index reads the view with that id as a TextView; otherwise it reads that child of
     * the view, taken as a group.
     */
    private static String text(View root, int id, int index) {
        View view = root.findViewById(id);
        return ((TextView) (index < 0 ? view : ((ViewGroup) view).getChildAt(index))).getText().toString();
    }

    @Test
    public void holdersShowBotMessages() {
        TestSupport.startPlugin();
        Gson gson = new Gson();
        Bot bot = gson.fromJson("{name:'Soma Helper'}", Bot.class);
        SupportBotMessageItem item = new SupportBotMessageItem(bot,
            gson.fromJson("{blocks:[{value:'Hi'},{value:'Pick one'}],buttons:[{title:'Site'}]}", Message.class),
            Arrays.asList(gson.fromJson("[{title:'Yes'},{title:'No'}]", Button[].class)), null);
        ArrayList<Object> clicks = new ArrayList<>();
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        SupportBotMessageHolder holder = SupportBotMessageHolder.newInstance(parent, (i, index) -> clicks.addAll(Arrays.asList(i, index)));
        holder.bind(item);
        View root = holder.itemView, no = ((ViewGroup) root.findViewById(R.id.ch_layoutHostMessageActionButtons)).getChildAt(1);

        assertEquals("Soma Helper", text(root, R.id.ch_textHostMessageName, -1));
        // The values of the two blocks are joined with a newline in one text view.
        assertEquals("Hi\nPick one", text(root, R.id.ch_viewHostMessageText, -1));
        assertEquals("Site", text(root, R.id.ch_layoutHostMessageLinkButtons, 0));
        assertEquals("No", ((TextView) no).getText());
        no.performClick();
        // The listener gets the bound item and index 1, the position of "No" in the action button
        // row.
        assertEquals(Arrays.asList(item, 1), clicks);
        holder.onRecycled();
        no.performClick();
        // The count stays at two, so a press after recycling reaches no listener.
        assertEquals(2, clicks.size());

        WelcomeMessageHolder welcome = WelcomeMessageHolder.newInstance(parent, null);
        welcome.bind(new WelcomeMessageItem(bot, "Welcome to <b>Soma</b>", 1L));
        assertEquals("Soma Helper", text(welcome.itemView, R.id.ch_textHostMessageName, -1));
        assertEquals("Welcome to Soma", text(welcome.itemView, R.id.ch_viewHostMessageText, -1));
    }
}
