/*
 * Counts the dex entries in an APK and caches the first positive count for the rest of the
 * process. getDexCount is the entry point, and findDexCountInApk does the zip scan and returns -1
 * on any failure. A failure is never cached, so the scan runs again on the next call.
 */
package com.zaltatro.common.dynamic;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.zip.ZipFile;

public class BaseDexConstant {
    /**
     * Once set, this value is returned for every later call, whatever file is passed.
     */
    private static volatile int TOTAL_DEX_COUNT = -1;
    private static int findDexCountInApk(File apkfile) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(apkfile, null, 527589487854646L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        ZipFile localZipFile = null;
        try {
            localZipFile = new ZipFile(apkfile);
            // Counting starts at 1 for classes.dex without checking for it, then probes
            // classes2.dex, classes3.dex and onward until a name is missing. Three dex entries
            // give 3.
            int secondaryNumber = 1;
            while (localZipFile.getEntry("classes" + (secondaryNumber + 1) + ".dex") != null) {
                secondaryNumber++;
            }
            return secondaryNumber;
        } catch (Throwable th) {
        } finally {
            try {
                if (localZipFile != null) {
                    localZipFile.close();
                }
            } catch (Throwable th2) {
            }
        }
        // Reached only after opening or reading the zip threw. The finally block has already
        // closed the file if it was opened.
        return -1;
    }
    public static int getDexCount(File apkfile) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(apkfile, null, 527585192887349L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (TOTAL_DEX_COUNT < 0) {
            int curDexCount = findDexCountInApk(apkfile);
            if (curDexCount > 0) {
                TOTAL_DEX_COUNT = curDexCount;
                Log.i("MultiDex", "TOTAL_DEX_COUNT = " + curDexCount);
            }
        }
        return TOTAL_DEX_COUNT;
    }

}
