// Stand-in for the QQ open SDK (login and share; not served by any registry here): whether the QQ app is
// installed on the device.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean checkMobileQQ(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
