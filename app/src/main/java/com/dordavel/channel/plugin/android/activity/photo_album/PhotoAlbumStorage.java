package com.dordavel.channel.plugin.android.activity.photo_album;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the photo lists that PhotoAlbumActivity opens, by the key its "storageId" extra names.
 */
public class PhotoAlbumStorage {

    private static final PhotoAlbumStorage instance = new PhotoAlbumStorage();

    private final SparseArray<List<Object>> lists = new SparseArray<>();
    private int lastKey = 0;

    public static PhotoAlbumStorage getInstance() {
        return instance;
    }

    // Keeps the list and hands back its key.
    public synchronized int put(List<?> items) {
        lists.put(++lastKey, new ArrayList<>(items));
        return lastKey;
    }

    public synchronized List<Object> get(Integer key) {
        return lists.get(key);
    }
}
