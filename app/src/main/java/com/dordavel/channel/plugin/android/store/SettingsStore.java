/*
 * Process-wide language setting, starting at Language.getDefault(). ResUtils reads it to choose
 * which translation of a text key to return.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.base.ValueState;

public class SettingsStore {

    private static final SettingsStore instance = new SettingsStore();

    public static SettingsStore get() {
        return instance;
    }

    public final ValueState<Language> language = new ValueState<>(Language.getDefault());
}
