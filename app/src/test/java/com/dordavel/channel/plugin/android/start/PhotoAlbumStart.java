/*
 * Opens the photo album on the first of two files whose images the local server serves, waits
 * until the photo view has a drawable, and passes the window to show as photo_album.
 */
package com.dordavel.channel.plugin.android.start;

import static com.dordavel.channel.plugin.android.TestSupport.*;

import android.content.Intent;
import android.widget.ImageView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.photo_album.*;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.ParseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stub.backend.ChatServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAlbumStart {

    @Test
    public void start() throws Exception {
        startPlugin();
        ChatServer server = startServer();
        // Port 17301 and the /files/ path match ChatServer's default REST port and its file route,
        // so url + "1.png" asks for /files/photo1.png.
        String url = "http://127.0.0.1:17301/files/photo";
        File[] files = ParseUtils.getCustomGson().fromJson("[{id:f2,url:'" + url + "1.png'},{id:f3,url:'" + url + "2.png'}]", File[].class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class)
            .putExtra("storageId", PhotoAlbumStorage.getInstance().put(Arrays.asList(files)))
            .putExtra("attachementId", "f2");
        PhotoAlbumActivity activity = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        ImageView photo = activity.findViewById(R.id.ch_imagePhotoAlbumPhotoView);
        waitFor(() -> photo.getDrawable() != null);
        show(activity.getWindow().getDecorView(), "photo_album");
        server.stop();
    }
}
