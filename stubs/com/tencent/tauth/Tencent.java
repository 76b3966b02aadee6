// Stand-in for the QQ open SDK (login and share; not served by any registry here): the entry point. No QQ
// service is reached here: login and share end with an error (not signed in, not shared), and a
// session is valid only after setAccessToken and setOpenId gave it a token that has not expired.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The code of every error this stand-in reports: no QQ service here. */
    public static final int ERROR_NO_SERVICE = -1;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        token.setAccessToken(accessToken, expiresInSeconds);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener, "not signed in: no QQ login service");
        return ERROR_NO_SERVICE;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "not shared: no QQ share service");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "not shared: no Qzone share service");
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "not shared: no Qzone share service");
    }

    /** No QQ activity ever answers here, so there is no result to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    static void fail(IUiListener listener, String message) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_SERVICE, message, null));
        }
    }
}
