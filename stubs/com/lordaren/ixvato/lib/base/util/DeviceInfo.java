// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): device info helpers (the OS version).
package com.lordaren.ixvato.lib.base.util;

import android.os.Build;

public class DeviceInfo {
    /** The Android release, e.g. "14". */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
