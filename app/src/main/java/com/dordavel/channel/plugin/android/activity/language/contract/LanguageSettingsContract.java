/*
 * Contract for the language screen: the presenter changes the language, and the view shows
 * progress for the language being set and hears of the change.
 */
package com.dordavel.channel.plugin.android.activity.language.contract;

import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.open.option.Language;

public interface LanguageSettingsContract {
    interface View {
        void showProgress(Language language);

        void hideProgress();

        void onLanguageChange(Language language);
    }

    interface Presenter extends BasePresenter {
        void changeLanguage(Language language);
    }
}
