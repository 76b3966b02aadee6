/*
 * Pairs a success callback with a failure callback, and neither takes arguments.
 */
package com.zaltatro.common.useraccount;

public interface LoginCallBackListener {
    void onLoginCallback();

    void onLoginCallbackFailed();
}
