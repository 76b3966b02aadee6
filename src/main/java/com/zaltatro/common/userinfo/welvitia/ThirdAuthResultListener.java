/*
 * Callback for a third-party authorization: either a failure signal or the raw result fields
 * returned.
 */
package com.zaltatro.common.userinfo.welvitia;

public interface ThirdAuthResultListener {
    void onAuthFail();

    void onAuthResult(int ret, String code, String msg, String userId, String accessToken, String expiresIn);
}
