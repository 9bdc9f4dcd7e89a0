/*
 * Helpers the Robolectric tests call. startPlugin must run first, because port lookup and later
 * store work read resources through ContextProvider. startServer reads the port from each endpoint
 * string and starts a ChatServer on them, which callers must stop themselves. waitFor drives the
 * main looper in a polling loop, and loadLounge pairs a lounge fetch with such a wait.
 */
package com.dordavel.channel.plugin.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.action.LoungeAction;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.global.ContextProvider;
import com.dordavel.channel.plugin.android.store.UserChatStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.backend.ChatServer;

/**
 * What the tests and the README's starts share: the plug-in's start, the stub backend on the
 * ports the app's resources name, waiting on the main looper, and showing a screen.
 */
public class TestSupport {

    // Android creates the plug-in's ContextProvider when the app starts; Robolectric leaves it to us.
    public static void startPlugin() {
        Robolectric.setupContentProvider(ContextProvider.class);
    }

    public static ChatServer startServer() throws IOException {
        ChatServer server = new ChatServer(port(R.string.api_endpoint), port(R.string.socket_endpoint));
        server.start();
        return server;
    }

    private static int port(int endpoint) {
        // Only the port of each endpoint URL is used; Uri.getPort gives -1 when the URL names no
        // port.
        return Uri.parse(ContextProvider.get().getString(endpoint)).getPort();
    }

    // Runs the main looper until the condition holds; fails after 10 s.
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper runs before each check, so a condition that a posted task makes true is
            // seen on the same pass. The 20 ms sleep between passes gives background threads, such
            // as network calls, time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // fail throws, which ends the loop; the condition is still checked once after the
            // deadline has passed.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void loadLounge() {
        // The media types handed to the callback are ignored; only the chats' fetch state decides
        // when the lounge counts as loaded.
        LoungeAction.fetchLounge("soma", "home", mediaTypes -> {
        });
        waitFor(() -> UserChatStore.get().userChatsFetchState.get() == FetchState.COMPLETE);
    }

    /**
     * Prints the texts the view shows and writes a PNG of it to target/screens/NAME.png.
     */
    public static void show(View view, String name) throws IOException {
        // A view that was never laid out gets exactly 1080 pixels of width and whatever height it
        // asks for.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        System.out.println("== " + name);
        printTexts(view);
        // The height is at least 1 because Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; the path is relative to the directory the tests run
        // in.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Subtrees that are not visible are skipped whole, and empty TextViews print nothing, so
        // only text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
