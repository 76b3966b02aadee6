package com.zaltatro.common.useraccount.app.evlenia;

/**
 * Told of account status changes (AccStatusNotifier): a login, with its outcome, and a logout.
 */
public interface IAccStatusObserver {
    void onLogin(boolean accwx);

    void onLogout(boolean accwx);
}
