package com.dordavel.channel.plugin.android.util;

import com.dordavel.com.google.gson.Gson;

public class ParseUtils {

    private static final Gson gson = new Gson();

    // The Gson that reads the backend's JSON.
    public static Gson getCustomGson() {
        return gson;
    }
}
