/*
 * Each with() wraps a fresh Glide RequestManager. load() stores a request builder, cacheOrigin()
 * replaces it with the builder that diskCacheStrategy returns, and into() starts it on the view.
 * load() must come before cacheOrigin() and into(), which use the stored builder.
 */
package com.dordavel.channel.plugin.android.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads images through Glide: with(context).load(url)[.cacheOrigin()].into(view).
 */
public class GlideManager {

    private final RequestManager requestManager;
    private RequestBuilder<Drawable> request;

    private GlideManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static GlideManager with(Context context) {
        return new GlideManager(Glide.with(context));
    }

    public void clear(ImageView imageView) {
        requestManager.clear(imageView);
    }

    public GlideManager load(String url) {
        request = requestManager.load(url);
        return this;
    }

    // Keeps the original image in the disk cache.
    public GlideManager cacheOrigin() {
        // DATA keeps the downloaded bytes rather than the resized result, so other sizes can be
        // decoded from the cache without downloading again.
        request = request.diskCacheStrategy(DiskCacheStrategy.DATA);
        return this;
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }
}
