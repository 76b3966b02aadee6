// Stand-in for the hot-patch hook library (not served by any registry): the app's version code, as text.
package com.tencent.qqmusic.sword;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util4Common {
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
