package com.zaltatro.common.push;

import android.content.Context;

/**
 * Push for devices that have no vendor push channel (not Honor, Huawei, OPPO, vivo or Xiaomi):
 * the app's own real-time push connection is started instead.
 */
public class OtherPushInitializer {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        // false: connect to the current server, no IP switch.
        PushManager.getInstance(context.getApplicationContext()).startPush(false);
    }
}
