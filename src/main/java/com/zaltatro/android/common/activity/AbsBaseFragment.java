package com.zaltatro.android.common.activity;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * The app's page between the framework page (AbsFrameworkFragment: stack, progress dialog, toasts,
 * page key) and DelegateFragment: a page that started something whose result comes back through
 * its activity (login, ...) marks itself "exist unstage", and AbsBaseActivity hands the next such
 * result to the last marked page once, clearing the mark. The mark survives recreation.
 */
public abstract class AbsBaseFragment extends AbsFrameworkFragment {
    private static final String KEY_EXIST_UNSTAGE = "abs_base_fragment_exist_unstage";

    private boolean existUnstage;

    /** This page waits for a result its activity will receive. */
    public boolean isExistUnstage() {
        return existUnstage;
    }

    public void setExistUnstage(boolean existUnstage) {
        this.existUnstage = existUnstage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            existUnstage = savedInstanceState.getBoolean(KEY_EXIST_UNSTAGE, existUnstage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_EXIST_UNSTAGE, existUnstage);
    }
}
