package com.dordavel.channel.plugin.android.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.RxBus;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.util.ProgressHelper;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;

/**
 * Base of the plug-in's screens. A screen sets itself up in onCreate(), and returns false when it
 * can't open, which finishes it. All screens close on ActionType.EXIT, and the messenger counts
 * as open while any of them is.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static int openScreens = 0;

    private BasePresenter presenter;
    private Dialog progressDialog;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalStore.get().messengerState.set(++openScreens > 0);
        new Binder(RxBus.observable()
            .filter(event -> event == ActionType.EXIT)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> finish())).bind(this);

        if (!onCreate()) {
            finish();
        }
    }

    protected abstract boolean onCreate();

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.release();
        hideProgress();
        GlobalStore.get().messengerState.set(--openScreens > 0);
        super.onDestroy();
    }

    protected void init(int layoutId) {
        setContentView(layoutId);
    }

    // Also colours the status bar; lightStatusBar asks for dark icons on it.
    protected void init(int layoutId, int statusBarColor, boolean lightStatusBar) {
        init(layoutId);
        getWindow().setStatusBarColor(statusBarColor);
        getWindow().getDecorView().setSystemUiVisibility(lightStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    public String getString(String extra) {
        return getIntent().getStringExtra(extra);
    }

    // null when the intent has no such extra
    public Integer getInteger(String extra) {
        return getIntent().hasExtra(extra) ? getIntent().getIntExtra(extra, 0) : null;
    }

    // The presenter starts now and is released with the screen.
    protected void bindPresenter(BasePresenter presenter) {
        this.presenter = presenter;
        presenter.init();
    }

    public void showProgress(String message) {
        hideProgress();
        progressDialog = ProgressHelper.show(this, message, false);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
