/*
 * Full-screen pager over a list of image attachments, with an overlay holding a page counter and
 * copy-link, download and close buttons. onCreate reads a storage key and an attachment id from
 * the launch extras, loads the file list from PhotoAlbumStorage and opens the pager on the
 * matching file. Taps on or beside a photo fade the overlay in or out, and the buttons act on
 * whichever page is current.
 */
package com.dordavel.channel.plugin.android.activity.photo_album;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.UIUtils;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoViewAttacher;
import com.dordavel.channel.plugin.android.view.layout.PhotoViewPager;
import com.dordavel.com.annimon.stream.Stream;

import java.util.List;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener {

    private static final int ANIMATION_DURATION = 200;

    private View layoutOverlay;

    private PhotoViewPager viewPager;

    private PhotoAlbumPagerAdapter adapter;

    private TextView pageInfoText;

    private ImageButton downloadButton;

    private ImageButton copyLinkButton;

    private ImageButton closeButton;

    /**
     * Tracks whether the overlay is shown; it is flipped when a fade starts, not when the fade is
     * requested.
     */
    private boolean menuVisible = true;

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // animateOverlay chose the target alpha from the old value, so flipping here makes
            // menuVisible describe the state the fade is heading to.
            menuVisible = !menuVisible;
            //show at the beginning of showing animation.
            if (menuVisible) {
                // A GONE view would not show the fade-in, so it is made visible before its alpha
                // rises.
                layoutOverlay.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            //hide at the end of hiding animation
            layoutOverlay.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    protected boolean onCreate() {
        init(R.layout.ch_plugin_activity_photo_album, Color.BLACK, false);

        layoutOverlay = findViewById(R.id.ch_layoutPhotoAlbumImage);
        viewPager = findViewById(R.id.ch_viewPagerPhotoAlbum);
        pageInfoText = findViewById(R.id.ch_textPhotoAlbumPageInfo);
        copyLinkButton = findViewById(R.id.ch_buttonPhotoAlbumCopyLink);
        downloadButton = findViewById(R.id.ch_buttonPhotoAlbumDownload);
        closeButton = findViewById(R.id.ch_buttonPhotoAlbumClose);

        downloadButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Both extras must be present; otherwise onCreate returns false before anything is loaded,
        // though the adapter already exists.
        Integer storageKey = getInteger("storageId");
        String attachementId = getString("attachementId");

        adapter = new PhotoAlbumPagerAdapter(this, this);

        if (storageKey == null || attachementId == null) {
            return false;
        }

        // A null stored entry yields an empty stream; null elements are dropped and the rest cast
        // to FileMeta, so an empty result also makes onCreate return false.
        List<FileMeta> fileMetas = Stream.ofNullable(PhotoAlbumStorage.getInstance().get(storageKey))
                .filter(file -> file != null)
                .map(file -> (FileMeta) file)
                .toList();

        if (fileMetas == null || fileMetas.size() <= 0) {
            return false;
        }

        // setCurrentItem is called after setAdapter so the pager opens on the requested photo.
        int initIdx = findInitIndex(fileMetas, attachementId);
        adapter.setItems(fileMetas);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initIdx);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // On the initial load onPageScrolled reports the opening page with zero offset; the
            // flag limits the forced onPageSelected call to that first report.
            boolean init = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //force onPageSelected once on the initial load
                if (init && (positionOffset == 0f && positionOffsetPixels == 0)) {
                    onPageSelected(position);
                    init = false;
                }

                if (adapter != null) {
                    // Runs on every scroll callback, showing a one-based counter such as "3 / 10"
                    // for the page at position.
                    pageInfoText.setText((position + 1) + " / " + adapter.getCount());
                }
            }

        });

        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The ids are distinct, so at most one branch acts per click.
        if (id == R.id.ch_buttonPhotoAlbumClose) {
            finish();
        }

        if (id == R.id.ch_buttonPhotoAlbumCopyLink) {
            copyLink();
        }

        if (id == R.id.ch_buttonPhotoAlbumDownload) {
            download();
        }
    }

    private void copyLink() {
        FileMeta fileMeta = adapter.getItem(viewPager.getCurrentItem());
        if (fileMeta != null) {
            // Any failure while reaching the clipboard or reading the URL shows a failure toast
            // instead of propagating.
            try {
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", fileMeta.getUrl());
                clipboard.setPrimaryClip(clip);
                UIUtils.showToast(this, ResUtils.getString(this, "ch.photo.url_copied_to_clipboard"));
            } catch (Exception e) {
                UIUtils.showToast(this, ResUtils.getString(this, "ch.photo.read_file_info_failed"));
            }
        }
    }

    private void download() {
        // getItem returns null for an out-of-range position, so with no items the tap does
        // nothing.
        FileMeta fileMeta = adapter.getItem(viewPager.getCurrentItem());
        if (fileMeta != null) {
             IntentUtils.setNextActivity(this, DownloadActivity.class)
                    .putExtra("url", fileMeta.getUrl())
                    .putExtra("filename", fileMeta.getName())
                     .putExtra("EXTRA_TYPE", "image")
                    .setTransition(Transition.NONE)
                    .startActivity();
        }
    }

    /**
     * Linear scan returning the first file whose id equals the given attachment id; when none
     * matches, the album opens on the first photo.
     */
    public int findInitIndex(List<FileMeta> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) return i;
        }
        return 0;
    }

    /**
     * 간단한 이벤트들
     */

    @Override
    public void onPhotoTap(View view, float x, float y) {
        animateOverlay();
    }

    @Override
    public void onOutsidePhotoTap() {
        animateOverlay();
    }

    private void animateOverlay() {
        // The fade target comes from the current state, 0 when visible and 1 when hidden; the
        // shared listener then flips menuVisible and sets the visibility.
        layoutOverlay.animate()
                .alpha(menuVisible ? 0f : 1f)
                .setDuration(ANIMATION_DURATION)
                .setListener(animatorListener)
                .start();
    }

}
