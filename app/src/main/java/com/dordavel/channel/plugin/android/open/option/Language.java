/*
 * Plug-in languages by their two-letter code. getDefault maps the device locale's language, so a
 * French device gets ENGLISH.
 */
package com.dordavel.channel.plugin.android.open.option;

import java.util.Locale;

public enum Language {
    KOREAN("ko"),
    JAPANESE("ja"),
    ENGLISH("en");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    // Any other code is ENGLISH.
    public static Language fromCode(String code) {
        for (Language language : values()) {
            // The match is exact and case-sensitive, so a null or "EN" code falls through to
            // ENGLISH.
            if (language.code.equals(code)) return language;
        }
        return ENGLISH;
    }

    public static Language getDefault() {
        return fromCode(Locale.getDefault().getLanguage());
    }
}
