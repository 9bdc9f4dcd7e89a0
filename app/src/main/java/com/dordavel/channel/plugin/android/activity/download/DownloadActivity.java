/*
 * Copies the URL's stream into the file on an IO thread in 8 KB chunks. Back on the main thread it
 * shows one toast and finishes, whether the copy worked or failed.
 */
package com.dordavel.channel.plugin.android.activity.download;

import android.os.Environment;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.UIUtils;
import com.dordavel.rx.Observable;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the file at the "url" extra as "filename" in the app's download folder, tells the user
 * how it went, and finishes. It shows nothing else.
 */
public class DownloadActivity extends BaseActivity {

    @Override
    protected boolean onCreate() {
        String url = getString("url");
        // Only the last path part of "filename" is kept, so "a/b.pdf" saves as b.pdf in the
        // downloads folder. A file of that name is overwritten. The extra must be present, because
        // new File(null) throws.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), new File(getString("filename")).getName());

        Observable.fromCallable(() -> {
            // try-with-resources closes both streams even when the copy throws; the exception then
            // reaches the error callback.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, and the loop stops on any count that
                // is not above 0.
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(saved -> done("ch.download.complete"), error -> done("ch.download.failed"));
        // Returns true, so the screen stays open until done() finishes it.
        return true;
    }

    private void done(String key) {
        // The application context is used for the toast because this screen finishes right after.
        UIUtils.showToast(getApplicationContext(), ResUtils.getString(this, key));
        finish();
    }
}
