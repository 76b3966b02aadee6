/*
 * Declares a single no-argument callback, onLoginSuccess, that returns nothing.
 */
package com.zaltatro.common.useraccount;

public interface LoginSuccessCallBack {
    void onLoginSuccess();
}
