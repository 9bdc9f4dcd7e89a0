/*
 * The presenter for the language screen does its only work in changeLanguage. It shows progress
 * and sends the language's code. On success it stores the returned user and the language, then
 * tells the view.
 */
package com.dordavel.channel.plugin.android.activity.language;

import com.dordavel.channel.plugin.android.activity.language.contract.LanguageSettingsContract;
import com.dordavel.channel.plugin.android.base.AbstractPresenter;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.store.UserStore;

public class LanguageSettingsPresenter extends AbstractPresenter<LanguageSettingsContract.View> implements LanguageSettingsContract.Presenter {

    public LanguageSettingsPresenter(LanguageSettingsContract.View view) {
        super(view);
    }

    @Override
    public void init() {
    }

    /**
     * The user's language changes on the backend first; only then in the settings. A failure
     * keeps the language as it was.
     */
    @Override
    public void changeLanguage(Language language) {
        view.showProgress(language);
        // onComplete hides the progress, and bind(this) hands the request to this presenter, whose
        // release() unbinds what it holds.
        Api.updateLanguage(language.getCode())
            .onComplete(() -> view.hideProgress())
            .call(user -> {
                // The user is stored before the setting changes, and the view hears of the change
                // last, once both stores hold the new state.
                UserStore.get().user.set(user);
                SettingsStore.get().language.set(language);
                view.onLanguageChange(language);
            })
            .bind(this);
    }
}
