/*
 * Static helpers that read device and app details from an Android Context: time zone, package and
 * version name, display metrics, locale, and a size check on request parameters. The version name
 * and display metrics are computed once and kept in unsynchronized static fields, so later calls
 * reuse the first result.
 */
package sdkcommon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.cloud.huiyansdkface.analytics.WBSLogger;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取一些系统参数
 */

public class SystemInfo {
    private static final String TAG = "c";
    private static DisplayMetrics displayMetrics;
    private static String versionName = "";
    private static final int THRESHOLD = 60; //KB
    /**
     * 61440 characters, the limit isOverLimit compares against.
     */
    private static final int MAX_SIZE = THRESHOLD * 1024;
    private static final int PARAMS_COUNT = 3;

    public static String getTimeZoneName() {
        String timezoneName = null;
        try {
            // Short name without daylight saving; null is returned if the lookup throws.
            timezoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timezoneName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Sums the toString lengths of the first three arguments, skipping nulls; callers must pass at
     * least three, or indexing throws. Example: lengths 30000, 30000 and 2000 total 62000, above
     * 61440, so true.
     */
    public static boolean isOverLimit(Object... params) {
        int length = 0;
        for (int i = 0; i < PARAMS_COUNT; i++) {
            Object param = params[i];
            if (param != null) {
                length += param.toString().length();
            }
        }
        return length > MAX_SIZE;
    }

    public static String getVersionName(Context context) {
        // An empty value counts as not yet loaded, so a failed lookup or an empty version name is
        // retried on each call.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(getPackageName(context), 0);
            versionName = info.versionName;
            if (versionName == null) {
                versionName = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            WBSLogger.d(TAG, e.getMessage());
        }
        return versionName;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Filled from the first Context passed; later calls return that same object.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static String getLocaleName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Example: language zh and country CN give zh_CN; an empty country leaves a trailing
        // underscore.
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
