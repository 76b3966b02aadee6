// Stand-in for Huawei Mobile Services' HmsInstanceId (SDK not served by any registry): no HMS here, so no push token is issued.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    /** The push token for the app id and scope; none without HMS. */
    public String getToken(String appId, String scope) throws Exception {
        return null;
    }
}
