// Stand-in for the phone-vendor push SDK (com.hihonor.push.sdk, not served by any registry): no push service, so no device is supported and no token is given.
// HonorPushClient: push is not supported here; getPushToken answers onFailure (no token); deleting a token succeeds (there is none).
package com.hihonor.push.sdk;

import android.content.Context;

public final class HonorPushClient {
    /** Error code given when a token is asked for: no push service. */
    private static final int ERROR_NO_SERVICE = -1;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInitToken) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVICE, "no push service");
        }
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
