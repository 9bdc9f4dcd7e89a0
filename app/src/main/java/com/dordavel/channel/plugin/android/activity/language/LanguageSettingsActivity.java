/*
 * Shows a settings screen with Korean, Japanese and English options and marks the stored language.
 * A tap asks the presenter to switch. The presenter calls back showProgress and hideProgress
 * around the change, then onLanguageChange, which closes the screen.
 */
package com.dordavel.channel.plugin.android.activity.language;

import android.app.Dialog;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.language.contract.LanguageSettingsContract;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.util.ProgressHelper;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.option.CheckView;

public class LanguageSettingsActivity extends BaseActivity implements LanguageSettingsContract.View {

    private LanguageSettingsContract.Presenter presenter;


    private CheckView checkViewOptionKo;
    private CheckView checkViewOptionJa;
    private CheckView checkViewOptionEn;
    private Dialog dialog;

    @Override
    protected boolean onCreate() {

        init(R.layout.ch_plugin_activity_language_settings);

        checkViewOptionKo = findViewById(R.id.ch_checkViewOptionLanguageKo);
        checkViewOptionJa = findViewById(R.id.ch_checkViewOptionLanguageJa);
        checkViewOptionEn = findViewById(R.id.ch_checkViewOptionLanguageEn);

        // Only the stored language's option is checked here. A language outside these three cases
        // leaves every option unchecked.
        checkViewLanguage(SettingsStore.get().language.get());

        checkViewOptionKo.setOnClickListener(v -> changeLanguage(Language.KOREAN));
        checkViewOptionJa.setOnClickListener(v -> changeLanguage(Language.JAPANESE));
        checkViewOptionEn.setOnClickListener(v -> changeLanguage(Language.ENGLISH));

        // The presenter is assigned after the click listeners are set. This works because taps
        // cannot be dispatched before onCreate returns.
        bindPresenter(presenter = new LanguageSettingsPresenter(this));

        return true;

    }

    private void checkViewLanguage(Language language) {
        switch (language) {
            case KOREAN:
                checkViewOptionKo.setChecked(true);
                return;
            case JAPANESE:
                checkViewOptionJa.setChecked(true);
                return;
            case ENGLISH:
                checkViewOptionEn.setChecked(true);
        }
    }

    private void changeLanguage(Language language) {
        presenter.changeLanguage(language);
    }

    @Override
    public void showProgress(Language language) {
        // Any dialog already showing is dismissed first, so repeated calls never stack dialogs.
        // The message is looked up in the target language, not the current one.
        hideProgress();
        dialog = ProgressHelper.show(this, ResUtils.getString(this, language, "ch.settings.changing_message"), false);
    }

    @Override
    public void hideProgress() {
        // Clearing the reference after dismissing makes later calls do nothing.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onLanguageChange(Language language) {
        finish();
    }
}
