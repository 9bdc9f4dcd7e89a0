/*
 * Tests the photo album screen: opening on a chosen photo, paging, toggling its overlay with taps,
 * copying a link, closing, and handing a download to DownloadActivity. Files reach the screen
 * through PhotoAlbumStorage, whose id travels in the intent along with the id of the photo to show
 * first. Tests that load images or download start the stub backend and stop it in a finally block.
 */
package com.dordavel.channel.plugin.android.activity.photo_album;

import static com.dordavel.channel.plugin.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.ParseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stub.backend.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    private static final String URL = "http://127.0.0.1:17301/files/photo";

    @Before
    public void setUp() {
        startPlugin();
    }

    /**
     * Only the id returned by PhotoAlbumStorage goes in the intent; a null list leaves storageId
     * out.
     */
    static Intent album(List<?> files, String attachementId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class);
        if (files != null) intent.putExtra("storageId", PhotoAlbumStorage.getInstance().put(files));
        return intent.putExtra("attachementId", attachementId);
    }

    /**
     * Two photos, opened on the second (f3), so the page label starts at "2 / 2". Idling the main
     * looper lets posted layout work run before the test reads views.
     */
    static PhotoAlbumActivity open() {
        File[] files = ParseUtils.getCustomGson().fromJson("[{id:f2,name:'photo1.png',url:'" + URL + "1.png'},"
            + "{id:f3,name:'photo2.png',url:'" + URL + "2.png'}]", File[].class);
        PhotoAlbumActivity activity = Robolectric.buildActivity(PhotoAlbumActivity.class, album(List.of(files), "f3")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void touch(View view, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first x is DOWN, the last is UP and the rest are MOVE. Events are 20 ms apart at
            // the view's vertical middle, so the pair 100, 100 makes a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], view.getHeight() / 2f, 0));
        }
        // The looper moves on by a second, so delayed callbacks from the gesture run before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensOnChosenPhotoAndPages() throws Exception {
        ChatServer server = startServer();
        try {
            PhotoAlbumActivity activity = open();
            ViewPager pager = activity.findViewById(R.id.ch_viewPagerPhotoAlbum);
            TextView label = activity.findViewById(R.id.ch_textPhotoAlbumPageInfo);
            assertEquals("2 / 2", label.getText().toString());
            assertTrue(label.getWidth() > 0);
            ImageView photo = pager.getChildAt(0).findViewById(R.id.ch_imagePhotoAlbumPhotoView);
            waitFor(() -> photo.getDrawable() != null && pager.getChildAt(1).<ImageView>findViewById(R.id.ch_imagePhotoAlbumPhotoView).getDrawable() != null);
            View overlay = activity.findViewById(R.id.ch_layoutPhotoAlbumImage);
            // One tap hides the overlay and a second tap shows it again.
            touch(photo, 100, 100);
            assertEquals(View.GONE, overlay.getVisibility());
            touch(photo, 100, 100);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            // A swipe from x 20 to x 280 drags the pager right, back to the first photo.
            touch(pager, 20, 60, 120, 200, 280);
            assertEquals("1 / 2", label.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void copiesLinkAndCloses() {
        PhotoAlbumActivity activity = open();
        activity.findViewById(R.id.ch_buttonPhotoAlbumCopyLink).performClick();
        assertEquals(URL + "2.png", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied to the clipboard.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ch_buttonPhotoAlbumClose).performClick();
        assertTrue(activity.isFinishing());
        // The screen finishes during create when the storage id is missing, when no photo id is
        // given, or when the stored list is empty.
        for (Intent intent : List.of(album(null, "f2"), album(List.of(new File()), null), album(List.of(), "f2"))) {
            assertTrue(Robolectric.buildActivity(PhotoAlbumActivity.class, intent).create().get().isFinishing());
        }
    }

    @Test
    public void downloadsPhoto() throws Exception {
        ChatServer server = startServer();
        try {
            PhotoAlbumActivity activity = open();
            activity.findViewById(R.id.ch_buttonPhotoAlbumDownload).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
            DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
            waitFor(download::isFinishing);
            // The saved file must match the stub's photo2.png byte for byte, because the album was
            // on the second photo.
            assertArrayEquals(ChatServer.class.getResourceAsStream("/files/photo2.png").readAllBytes(),
                Files.readAllBytes(download.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toPath().resolve("photo2.png")));
            assertEquals("Downloaded.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
