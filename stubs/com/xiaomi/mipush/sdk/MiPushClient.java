// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served by any registry): no push service, so registration gives no reg id and no alias is ever set.
// MiPushClient: the SDK's static client, with the members the app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    /** Null: the device is not registered. */
    public static String getRegId(Context context) {
        return null;
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }
}
