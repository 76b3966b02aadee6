// Stand-in for the carrier one-tap login SDK (com.cmic.sso.sdk, not served by any registry): no carrier service, so every request answers not signed in.
// AuthnHelper: phone info and login token requests; each answers at once with resultCode NOT_SIGNED_IN (no number, no token); the network type is unknown (empty JSON).
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthnHelper {
    /** resultCode of every answer here: not signed in (success would be another code). */
    private static final String NOT_SIGNED_IN = "-1";

    private static final AuthnHelper INSTANCE = new AuthnHelper();

    private AuthnHelper() {
    }

    public static AuthnHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getPhoneInfo(String appKey, String appSecret, TokenListener listener) {
        answerNotSignedIn(listener);
    }

    public void loginAuth(String appKey, String appSecret, TokenListener listener) {
        answerNotSignedIn(listener);
    }

    public JSONObject getNetworkType(Context context) {
        return new JSONObject();
    }

    private static void answerNotSignedIn(TokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", NOT_SIGNED_IN);
            result.put("desc", "not signed in: no carrier login service");
        } catch (JSONException ignored) {
            // keys and values are plain strings
        }
        listener.onGetTokenComplete(result);
    }
}
