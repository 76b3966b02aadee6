/*
 * Static helpers for the monitor package: debug-gated logging and assertions, a process-name
 * lookup with a reflective fallback, screen density, package info, formatted storage figures and a
 * signature check. The only mutable state is debugEnabled. It starts true and is overwritten by
 * MonitorManager.setMonitorConfig, and every log call and assertFail read it at call time. Most
 * lookups catch their failures and return null, false, 0 or a placeholder string instead of
 * throwing.
 */
package app.monitor8;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class MonitorUtils {

    public static boolean debugEnabled = true;

    @SuppressLint("Assert")
    public static void prepare() {
    }

    public static void logMonitor(String msg) {
        if (debugEnabled) {
            logDebug("zlx_monitor", msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void logErrorWithCause(String tag, String msg, Throwable throwable) {
        if (debugEnabled) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * Throws an Error rather than an Exception, so the catch (Exception) blocks in MonitorManager
     * do not swallow it. With debugging off, the call does nothing.
     */
    public static void assertFail(String msg) {
        if (debugEnabled) {
            throw new Error(msg);
        }
    }

    /**
     * Tries the platform call on API 28 and up. When that gives null or an empty name, it falls
     * back to reflection on ActivityThread. Any Throwable there is printed, and the result can
     * still be null.
     */
    public static String getProcessNameForPid(Context context, int pid) {
        // 新的API可以获取到
        String processName = null;
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            Object at = getActivityThread(context);
            if (at != null) {
              Method declaredMethod = at.getClass().getDeclaredMethod("getProcessName");
                declaredMethod.setAccessible(true);
                processName = (String) declaredMethod.invoke(at);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * First calls the static currentActivityThread. Only if that yields null and a context exists
     * does it read the Application's mLoadedApk field (getField finds public fields only), then
     * that object's mActivityThread field. Any exception, including a failed cast to Application,
     * makes it return null.
     */
    public static Object getActivityThread(Context context) {
        Object result = null;
        try {
            Class<?> cActivityThread = Class.forName("android.app.ActivityThread");
            Method getActivityThread = cActivityThread.getMethod("currentActivityThread");
            getActivityThread.setAccessible(true);
            result = getActivityThread.invoke(null);
            if (result == null && context != null) {
                Application app = (Application) context.getApplicationContext();
                Field mLoadedApk = app.getClass().getField("mLoadedApk");
                mLoadedApk.setAccessible(true);

                Object loadedApk = mLoadedApk.get(app);
                Field mActivityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
                mActivityThreadField.setAccessible(true);

                result = mActivityThreadField.get(loadedApk);
            }
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Returns 0 when no window manager is available. Otherwise it returns the display's density
     * scale, for example 2.0 on an xhdpi display.
     */
    public static float getScreenDensity(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        if (wm == null) {
            return 0.0f;
        }
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    /**
     * Prints the stack trace and returns null if the lookup throws, so callers must check.
     */
    @Nullable
    public static PackageInfo getAppPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            String pkgName = context.getPackageName();
            info = context.getPackageManager().getPackageInfo(pkgName, 16384);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Free bytes are block size times available blocks, for example 4096 × 250000 = 1,024,000,000.
     * That figure is then formatted as a readable size for the context's locale.
     */
    private static String getInternalAvailableSpace(Context context) {
        String space;
        File internalStoragePath = Environment.getDataDirectory();
        StatFs stat = new StatFs(internalStoragePath.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        space = Formatter.formatFileSize(context, blockSize * availableBlocks);
        return space;
    }

    /**
     * Gives "free/total". If either half throws, the whole result is "-/-" rather than a partial
     * value.
     */
    public static String getInternalStorageInfo(Context context) {
        try {
            return getInternalAvailableSpace(context) + "/" + getInternalTotalSpace(context);
        } catch (Exception e) {
            return "-/-";
        }
    }

    /**
     * Uses the total block count instead of available blocks, so the figure includes space already
     * in use.
     */
    private static String getInternalTotalSpace(Context context) {
        String space;
        File internalStoragePath = Environment.getDataDirectory();
        StatFs stat = new StatFs(internalStoragePath.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        space = Formatter.formatFileSize(context, blockSize * totalBlocks);
        return space;
    }

    private static String getExternalAvailableSpace(Context context) {
        String space;
        File internalStoragePath = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(internalStoragePath.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        space = Formatter.formatFileSize(context, blockSize * availableBlocks);
        return space;
    }

    /**
     * Same shape as the internal figure but for the primary external storage directory; any
     * failure there also yields "-/-".
     */
    public static String getExternalStorageInfo(Context context) {
        try {
            return getExternalAvailableSpace(context) + "/" + getExternalTotalSpace(context);
        } catch (Exception e) {
            return "-/-";
        }
    }

    private static String getExternalTotalSpace(Context context) {
        String space;
        File internalStoragePath = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(internalStoragePath.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        space = Formatter.formatFileSize(context, blockSize * totalBlocks);
        return space;
    }

    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }

    /**
     * Returns true without comparing when this app's signatures array is null or the app is
     * debuggable. It also returns true for every app whose package name differs from the one fixed
     * name below. Only that package compares signatures with the target through Arrays.equals,
     * which needs the same count, order and entries. If either package lookup throws
     * NameNotFoundException, the method returns false.
     */
    public static boolean isSignatureValid(Context context, String packageName) {
        boolean isValid = false;
        try {
            PackageManager pk = context.getPackageManager();
            PackageInfo target = pk.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            PackageInfo appPack = pk.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = appPack.signatures;
            if (signatures == null || isDebuggable(context)) {
                isValid = true;
            } else {
                if (target == null) {
                    return false;
                }
                if (context.getPackageName().equals("com.zaltatro.android")) {
                    isValid = Arrays.equals(signatures, target.signatures);
                } else {
                    isValid = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isValid;
    }
}
