package com.zaltatro.common.useraccount.protocol;

import android.app.Activity;

import com.zaltatro.common.useraccount.entity.UserData;

import loadinfo.LoadInfo2;

/**
 * Outcome of one UserLogin request (UserLogin.setLoginCallback). Every callback is a no-op here;
 * once cancel() is called UserLogin delivers nothing more to it.
 */
public abstract class LoginCallback {
    private volatile boolean cancelled;

    /** The request could not be made or got no usable answer. */
    public void onLoginError(LoadInfo2 loadInfo) {
    }

    public void onLoginSuccess(UserData userData, int loginType, LoadInfo2 loadInfo) {
    }

    /** The server refused the login. */
    public void onLoginFail(UserData loginResult, LoadInfo2 loadInfo) {
    }

    /** Whether UserLogin shows its own toasts for this request. */
    public boolean isShowToast() {
        return true;
    }

    /** The activity the login runs for; null when there is none. */
    public Activity getActivity() {
        return null;
    }

    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
