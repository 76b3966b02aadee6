/*
 * Static helpers for dex loading: total and free size of the data partition in KB, recursive
 * deletion of a path, a load-failure toast whose text depends on free space, and tolerant integer
 * parsing. The size readers feed the toast here and the report text in DexLoadReport. The size
 * readers, the deleter and the parser catch exceptions and fall back to 0, to doing nothing, or to
 * the default. Each method can be answered by SwordProxy instead when SwordSwitches.switches6 is
 * set.
 */
package plugin2;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import toast.ToastHelper;

/**
 * 功能：存储工具
 */

public class StorageUtils {
    public static long getSystemTotalKb() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 527241595498549L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        try {
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = (long) statFs.getBlockSize();
            long blockCount = (long) statFs.getBlockCount();
            long availableBlocks = (long) statFs.getAvailableBlocks();
            // Total bytes before the KB division. Example: 4096 × 1,000,000 = 4,096,000,000 bytes,
            // which gives 4,000,000 KB.
            long j = blockSize * blockCount;
            // Both log lines are diagnostic only and do not affect the returned value.
            Log.d("readSystemSize", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + ((j / 1024) + "KB"));
            Log.d("readSystemSize", "可用的block数目：:" + availableBlocks + ",可用大小:" + (((availableBlocks * blockSize) / 1024) + "KB"));
            return j / 1024;
        } catch (Exception e) {
            // 0 on failure, so callers cannot tell a StatFs error from an empty partition.
            return 0;
        }
    }

    public static long getSystemAvailableKb() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 527245890465846L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        try {
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = (long) statFs.getBlockSize();
            long blockCount = (long) statFs.getBlockCount();
            long availableBlocks = (long) statFs.getAvailableBlocks();
            Log.d("readSystemSize", "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + ((blockCount * blockSize) / 1024) + "KB");
            Log.d("readSystemSize", "可用的block数目：:" + availableBlocks + ",可用大小:" + (((availableBlocks * blockSize) / 1024) + "KB"));
            // With 4096-byte blocks, 2560 free blocks give 10,485,760 bytes, which is 10240 KB.
            // That is exactly the threshold the failure toast compares against.
            return (availableBlocks * blockSize) / 1024;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void deleteRecursively(String path) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(path, null, 527215825694263L).isSupported) {
            return;
        }
        // A null or empty path is a no-op.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    // Children are deleted first, depth first, because File.delete does not remove
                    // a non-empty directory.
                    if (file.isDirectory()) {
                        File[] listFiles = file.listFiles();
                        // listFiles returns null when the directory cannot be read; then only the
                        // delete of the directory itself is attempted.
                        if (listFiles != null) {
                            for (int i = 0; i < listFiles.length; i++) {
                                deleteRecursively(listFiles[i].getAbsolutePath());
                            }
                        }
                    }
                    // The delete result is ignored and exceptions are swallowed, so anything left
                    // behind goes unreported.
                    file.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void showLoadFailToast() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 527254480400944L).isSupported) {
            return;
        }
        // Example: 8000 KB free is below 10240, so the no-space text is shown; exactly 10240 KB
        // selects the generic error text. The 1 passed to makeText selects the longer display
        // duration.
        Runnable r0 = new Runnable() {
            @Override
            public void run() {
                // 可用空间不足 10MB 时提示空间不足
                int i = StorageUtils.getSystemAvailableKb() < 10240L ? R.string.kg_common_loaddex_fail_nospace
                        : R.string.kg_common_loaddex_fail_error;
                ToastHelper.makeText(AppState.getContext(), i, 1).show();
            }
        };
        // Creating a toast needs a thread with a Looper: run inline when the current thread has
        // one, otherwise post to the main thread.
        if (Looper.myLooper() != null) {
            r0.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r0);
        }
    }

    public static int parseIntOrDefault(String string, int defaultValue) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(string, defaultValue, null, 527224415629361L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        try {
            // "42" gives 42; null, "" or "12a" throw NumberFormatException and yield defaultValue.
            return Integer.parseInt(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
