package com.zaltatro.common.useraccount.app.presenter;

import android.content.Context;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

/**
 * The carrier one-click login calls, as AuthnFacade and its direct and caching helpers
 * implement them: the phone info (masked number), the login token and the network type.
 */
public interface IAuthnHelper {
    void getPhoneInfo(String appKey, String appSecret, TokenListener listener);

    void loginAuth(String appKey, String appSecret, TokenListener listener);

    JSONObject getNetworkType(Context context);
}
