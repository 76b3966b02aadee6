// Stand-in for the phone-vendor push SDK (com.heytap.msp.push, not served by any registry): no push service, so push is not supported and no register id is given.
// HeytapPushManager: the SDK entry (init, support check, register id, unregister).
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {

    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static String getRegisterID() {
        return null;
    }

    public static void unRegister() {
    }
}
