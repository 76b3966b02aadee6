// Stand-in for the carrier one-tap login SDK (com.cmic.sso.sdk, not served by any registry): no carrier service, so every request answers not signed in.
// TokenListener: the JSON answer of a phone-info or login request (resultCode, desc, token).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
