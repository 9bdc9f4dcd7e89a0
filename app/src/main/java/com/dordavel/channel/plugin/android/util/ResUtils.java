/*
 * The one-argument and two-argument getString overloads fill in the context from ContextProvider
 * and the language from SettingsStore. All of them reach the three-argument form, which looks the
 * key up in the translation table loaded once from the assets.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.global.ContextProvider;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.com.google.gson.JsonElement;
import com.dordavel.com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Texts by key from the translation table (assets/ch_translations.json: key to ko, ja and en), in
 * the language of the settings or a given one; colours and sizes from the resources.
 */
public class ResUtils {

    /**
     * Loaded on first use and kept for the life of the process; contexts passed in later do not
     * reload it.
     */
    private static JsonObject translations;

    public static String getString(String key) {
        return getString(ContextProvider.get(), key);
    }

    public static String getString(Context context, String key) {
        return getString(context, SettingsStore.get().language.get(), key);
    }

    // null for a key the table doesn't hold
    public static String getString(Context context, Language language, String key) {
        // getAsJsonObject yields null for an absent key, and fails with a cast error if the key
        // maps to something other than an object.
        JsonObject texts = getTranslations(context).getAsJsonObject(key);
        // Example: for an entry whose object holds "en": "Cancel" and a language whose code is
        // "en", the result is "Cancel"; a code missing from the entry gives null.
        JsonElement text = texts != null ? texts.get(language.getCode()) : null;
        return text != null ? text.getAsString() : null;
    }

    public static String getUnknown() {
        return getString("ch.unknown");
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(ContextProvider.get(), colorId);
    }

    public static int getDimen(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Synchronized so that concurrent first calls read the asset once. A read failure surfaces as
     * IllegalStateException, and because translations stays null, the next call tries again.
     */
    private static synchronized JsonObject getTranslations(Context context) {
        if (translations == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("ch_translations.json"), StandardCharsets.UTF_8)) {
                translations = ParseUtils.getCustomGson().fromJson(reader, JsonObject.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return translations;
    }
}
