/*
 * Answers small questions about the running process: its total PSS memory through ActivityManager,
 * and whether it runs 64-bit, judged either from the runtime library path or from Process.is64Bit.
 */
package com.norratra.ad.storage2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.norratra.ad.log3.CoreLog;

import java.lang.reflect.Method;

public final class SystemInfo {

    /**
     * 获取当前进程的 Pss 内存信息
     */
    public static long getProcessTotalPss(Context context) {
        // Returns 0 for a null context or when the memory query throws, so 0 can mean unknown as
        // well as empty. The value is in kilobytes, as Debug.MemoryInfo reports it.
        long result = 0L;
        if (context == null) {
            return result;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[]{pid});
            result = memoryInfo[0].getTotalPss();
        } catch (Throwable ignore) {
        }

        return result;
    }

    public static boolean isArt64(Context context) {
        long cost = System.currentTimeMillis();
        try {
            // 反射调用 ClassLoader 的 findLibrary
            ClassLoader cl = context.getClassLoader();
            Method findLibrary =
                    ClassLoader.class.getDeclaredMethod(
                            "findLibrary", String.class);
            findLibrary.setAccessible(true);
            // findLibrary returns the path from which the class loader would load the art library,
            // or null if it finds none. A path containing lib64 is taken as a 64-bit runtime, and
            // any reflection failure yields false.
            Object obj = findLibrary.invoke(cl, "art");
            CoreLog.i("SystemInfoUtils",
                    "[isART64] object= " + obj + ", cost = " + (System.currentTimeMillis() - cost));
            if (obj != null) {
                String object = (String) obj;
                return object.contains("lib64");
            } else {
                return false;
            }
        } catch (Throwable t) {
            CoreLog.e("SystemInfoUtils", "[isART64]", t);
            return false;
        }
    }

    public static boolean is64BitProcess(Context context) {
        return android.os.Process.is64Bit();
    }


}
