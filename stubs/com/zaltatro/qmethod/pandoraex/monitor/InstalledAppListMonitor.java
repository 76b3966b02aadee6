// Stand-in for the privacy-compliance SDK's installed-app monitor (qmethod PandoraEx InstalledAppListMonitor), which no registry serves: the SDK is never initialized here, so nothing is recorded or cached and the call goes straight to the PackageManager.
package com.zaltatro.qmethod.pandoraex.monitor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InstalledAppListMonitor {
    /** The monitored PackageManager.getPackageInfo(packageName, flags). */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }
}
