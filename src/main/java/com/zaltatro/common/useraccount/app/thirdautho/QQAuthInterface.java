/*
 * Callbacks for a login flow: start, success, user info, failure, error text and cancellation.
 */
package com.zaltatro.common.useraccount.app.thirdautho;

import account.Song2;

import oauth.AuthError;

public interface QQAuthInterface {
    void onFailure(AuthError error);
    void onStart3();
    void onLoginSuccess(Song2 user);
    void onError(String str);
    void onCancel2();
    void onUserInfo(Song2 user);
}
