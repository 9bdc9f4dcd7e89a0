/*
 * Supplies one zoomable photo page per FileMeta to a ViewPager. Each page is a freshly inflated
 * view that also serves as its own key, loaded through GlideManager from the file's URL and wired
 * to the tap listener given at construction, so taps reach the owner.
 */
package com.dordavel.channel.plugin.android.activity.photo_album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoView;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumPagerAdapter extends PagerAdapter {

    private PhotoViewAttacher.OnPhotoTapListener listener;

    private LayoutInflater inflater;

    private List<FileMeta> fileMetas = new ArrayList<>();

    private Context context;

    public PhotoAlbumPagerAdapter(Context context, PhotoViewAttacher.OnPhotoTapListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<FileMeta> items) {
        this.fileMetas.addAll(items);
    }

    public FileMeta getItem(int position) {
        // Out-of-range positions return null rather than throwing, which the activity's copy and
        // download actions check for.
        if (position >= 0 && position < fileMetas.size()) return fileMetas.get(position);
        return null;
    }

    @Override
    public int getCount() {
        return fileMetas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so matching view to key is an
        // identity check.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null && object instanceof View) container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        FileMeta fileMeta = fileMetas.get(position);
        // Inflated without attaching so the view can be added explicitly below; the pager needs it
        // in the container before this method returns.
        View view = inflater.inflate(R.layout.ch_plugin_item_photo_album, parent, false);
        PhotoView photoView = view.findViewById(R.id.ch_imagePhotoAlbumPhotoView);
        photoView.setOnPhotoTapListener(listener);
        GlideManager.with(context).load(fileMeta.getUrl()).cacheOrigin().into(photoView);
        parent.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager recreate all pages whenever the data set
        // changes, instead of reusing existing views.
        return POSITION_NONE;
    }

}
