/*
 * Assembles one tall page from plug-in views and renders it. The data comes first: the lounge
 * fetch fills the app messenger list, and a socket connection plus a manager message written by
 * the server fills the popup store. Only then are the popup, support bot and welcome holders, the
 * integration views, one load wrapper per fetch state and a channel title placed under a gradient
 * header, and the frame is passed to show as library.
 */
package com.dordavel.channel.plugin.android.start;

import static com.dordavel.channel.plugin.android.TestSupport.*;
import static com.dordavel.channel.plugin.android.util.ComponentUtils.*;

import android.app.Activity;
import android.widget.*;

import com.dordavel.channel.plugin.android.action.LoungeAction;
import com.dordavel.channel.plugin.android.activity.chat.model.*;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.*;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.*;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model.LinkContact;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.socket.SocketManager;
import com.dordavel.channel.plugin.android.store.*;
import com.dordavel.channel.plugin.android.view.coordinator.*;
import com.dordavel.channel.plugin.android.view.load_wrapper.LoadWrapperLayout;
import com.dordavel.channel.plugin.android.view.popup.PopupView;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import java.util.stream.Collectors;

// The plug-in's library parts that no screen opens, against the stub backend.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1400dp")
public class LibraryExample {

    @Test
    public void run() throws Exception {
        startPlugin();
        var server = startServer();
        var activity = Robolectric.buildActivity(Activity.class).setup().get();
        var apps = new LoungeIntegrationView(activity);
        LoungeAction.fetchLounge("soma", "home", mediaTypes -> {
            System.out.println("media types: " + mediaTypes);
            apps.setAppMessengers(mediaTypes.stream().map(type -> new LinkContact(type + "://soma")).collect(Collectors.toList()));
        });
        // The page is built only once the callback has added at least one child.
        waitFor(() -> apps.getChildCount() > 0);
        var channel = ChannelStore.get().channelState.get();
        GlobalStore.get().jwt.set("user-jwt-token");
        SocketManager.create(RuntimeEnvironment.getApplication());
        SocketManager.setChannelId(channel.getId());
        // Same order as in SocketManagerTest: token and channel id are set before connect.
        SocketManager.connect();
        waitFor(SocketManager::isReady);
        server.writeManagerMessage("c1", "m1", "Your parcel is on its way.");
        // The manager message written above must arrive over the socket before the popup can show
        // it.
        waitFor(() -> PopupStore.get().popupMessage.get() != null);

        var page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        var popup = new PopupView(activity);
        popup.show(PopupStore.get().popupMessage.get());
        page.addView(popup);
        var bot = SupportBotStore.get().supportBot.get();
        var supportBot = SupportBotMessageHolder.newInstance(page, null);
        // The bot is paired with chat c2's stored message; the two remaining arguments are null.
        supportBot.bind(new SupportBotMessageItem(bot, UserChatStore.get().messages.get("c2"), null, null));
        page.addView(supportBot.itemView);
        var welcome = WelcomeMessageHolder.newInstance(page, null);
        welcome.bind(new WelcomeMessageItem(bot, "<b>Welcome</b> to Soma!", System.currentTimeMillis()));
        page.addView(welcome.itemView);
        page.addView(apps);
        var single = new LoungeIntegrationSingleView(activity);
        single.setAppMessenger(new LinkContact("https://soma.example"));
        page.addView(single);
        // One wrapper per FetchState value, so every load state is drawn once.
        for (FetchState state : FetchState.values()) {
            var wrapper = new LoadWrapperLayout(activity);
            wrapper.setLoadState(state);
            page.addView(wrapper);
        }

        var title = new TextView(activity);
        // Two descriptions: one for -1 ms and one for 2 * 86400000 ms, which is 172800000 ms, or
        // two days.
        title.setText(channel.getName() + ": " + getShortResponseDescription(channel, -1L) + " · "
            + getShortResponseDescription(channel, 2 * 86400000L));
        title.setCompoundDrawablesWithIntrinsicBounds(getResponseSymbol(PluginStore.get().pluginState.get(), channel, false), 0, 0, 0);
        var header = new AppBarLayout(activity);
        header.addView(title);
        var scroll = new PaddingNestedScrollView(activity);
        scroll.addView(page);
        var frame = new GradientHeaderCoordinatorLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height.
        frame.addView(header, -1, -2);
        frame.addView(scroll);
        activity.setContentView(frame);
        // Waits for the scroll view's top padding to become positive before the page is drawn.
        waitFor(() -> scroll.getPaddingTop() > 0);
        show(frame, "library");
        SocketManager.destroy();
        server.stop();
    }
}
