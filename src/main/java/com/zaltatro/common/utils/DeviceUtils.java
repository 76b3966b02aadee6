/*
 * Device helpers for SDK level and total RAM. getTotalMemory reports megabytes, from
 * ActivityManager on API 16 and later and otherwise from the first line of /proc/meminfo;
 * closeQuietly releases readers and swallows any Throwable from close.
 */
package com.zaltatro.common.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.zaltatro.page.utils.LogUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // do nothing
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String getTotalMemory(Context context) {
        if (getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            // totalMem is in bytes, so dividing twice by 1024 gives whole megabytes, e.g.
            // 4294967296 becomes 4096.
            return String.valueOf(memInfo.totalMem / 1024 / 1024);
        }
        return getTotalMemoryString();
    }

    public static String getTotalMemoryString() {
        return String.valueOf(readTotalMemFromProc());
    }

    public static long readTotalMemFromProc() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        int totalKb = 0;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            // Only the first line is read; it is expected to be the MemTotal entry, such as
            // "MemTotal: 3809512 kB", whose second whitespace-separated token is the size in kB.
            String totalLine = bufferedReader.readLine();
            if (totalLine != null) {
                String[] trunks = totalLine.split("\\s+");
                totalKb = Integer.valueOf(trunks[1]).intValue();
            }
            bufferedReader.close();
        } catch (IOException e) {
            LogUtil.errorStackTrace(e);
        } finally {
            closeQuietly(fileReader);
            closeQuietly(bufferedReader);
        }

        // Integer division converts kB to MB, so 3809512 gives 3720; a read failure leaves totalKb
        // at 0, which gives 0.
        return totalKb / 1024;
    }
}
