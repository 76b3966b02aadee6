/*
 * Callback contract for an authorization login flow: start, login or bind success, cancellation,
 * retry, error code, token error, dismissal and finish.
 */
package com.zaltatro.common.useraccount.app.thirdautho;

import account.ShareCard;

import app.wxlogin.WeixinLoginManager;

public interface WeChatAuthInterface {
    void onLoginSuccess(ShareCard user);
    void onStart2();
    void onBindSuccess(ShareCard user);
    void onCancel3();
    void onRetry();
    void onErrorCode(int errorCode);
    void onDismiss();
    void onAuthError(WeixinLoginManager.AuthToken authToken);
    void onFinish();

}
