/*
 * Gathers device, locale and app facts for log records, returning empty strings or zero instead of
 * throwing. The methods are independent static helpers. getPackageName3 and getAppVersion first
 * check values cached in AppConfig. The screen helpers each read fresh DisplayMetrics from the
 * window service and add failures to AppConfig.errors. Text taken from Build is length-capped and
 * stripped of delimiter characters by sanitize. Ids come from random UUIDs with the hyphens
 * removed.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 通用工具类 - 提供各种通用的工具方法
 */
@SdkMark(code = 108)
public class CommonUtils {

    static {
        // Runs once when the class is initialized, before any static member below is used.
        SdkLoadIndicator_108.trigger();
    }

    private static final List<String> defaultValues = new ArrayList<String>() {
        {
            add("");
            add("0123456789abcdef");
        }
    };

    /**
     * Uses the cached AppConfig subscriber id when it is set, otherwise the context's package
     * name; a failing lookup leaves an empty string, and orEmpty maps a null package name to an
     * empty string.
     */
    public static String getPackageName3(Context context) {
        String cachedValue = AppConfig.getSubscriberId();
        if (cachedValue == null) {
            cachedValue = "";
            try {
                cachedValue = context.getPackageName();
            } catch (Exception e) {
                // Ignore
            }
        }
        return orEmpty(cachedValue);
    }

    /**
     * Null becomes empty. Inputs longer than 2001 characters are cut to the first 2000, so a
     * 2001-character input stays whole while a 2002-character one drops to 2000. Then every
     * backslash and pipe is removed, which can shorten the result further.
     */
    protected static String sanitize(String input) {
        if (input == null) {
            return "";
        }
        if (input.length() > 2001) {
            input = input.substring(0, 2000);
        }
        return input.replace("\\", "").replace("|", "");
    }

    /**
     * Reads the default display's height in pixels through the application context; any exception
     * is printed, recorded in AppConfig.errors, and 0 is returned.
     */
    public static int getScreenHeight(Context context) {
        int height = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
        } catch (Exception t) {
            t.printStackTrace();
            AppConfig.errors.add(t);
        }
        return height;
    }

    /**
     * Same lookup as getScreenHeight but returns widthPixels, with 0 on failure.
     */
    public static int getScreenWidth(Context context) {
        int width = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        } catch (Exception t) {
            t.printStackTrace();
            AppConfig.errors.add(t);
        }
        return width;
    }

    /**
     * Language code of the JVM default locale, or an empty string if it cannot be read.
     */
    public static String getLanguage2() {
        String language = "";
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            // Ignore
        }
        return orEmpty(language);
    }

    /**
     * Prefers the cached AppConfig networkOperator value; otherwise reads versionName of this
     * app's own package, giving an empty string when the lookup fails or versionName is null.
     */
    public static String getAppVersion(Context ctx) {
        String version = AppConfig.getNetworkOperator();
        if (version == null) {
            try {
                version = ctx.getApplicationContext().getPackageManager()
                        .getPackageInfo(ctx.getApplicationContext().getPackageName(), 0).versionName;
            } catch (Exception t) {
                t.printStackTrace();
                version = "";
            }
        }
        return orEmpty(version);
    }

    /**
     * Returns the constant "0" without consulting the context.
     */
    public static String getSimSlot(Context context) {
        String slot = "0";
        return slot;
    }

    /**
     * A random UUID with hyphens removed, so always 32 hex characters; generateId produces the
     * same form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static String getCountry2() {
        String country = "";
        try {
            country = Locale.getDefault().getCountry();
        } catch (Exception e) {
            // Ignore
        }
        return orEmpty(country);
    }

    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * False for null; true only when the length strictly exceeds maxLength, so 5 characters with
     * maxLength 5 gives false and with maxLength 4 gives true.
     */
    protected static boolean lengthGreaterThan(String str, int maxLength) {
        return str != null && str.length() > maxLength;
    }

    /**
     * densityDpi of the default display, or 0 after recording the exception.
     */
    public static int getScreenDensity(Context context) {
        int density = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            density = metrics.densityDpi;
        } catch (Exception t) {
            t.printStackTrace();
            AppConfig.errors.add(t);
        }
        return density;
    }

    /**
     * A new formatter is built on each call with the default locale, so no SimpleDateFormat
     * instance is shared between threads.
     */
    public static String getTimestamp() {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("");
        return formatter.format(currentTime);
    }

    public static String getDeviceModel() {
        return sanitize(android.os.Build.MODEL);
    }

    public static String getManufacturer() {
        return sanitize(Build.MANUFACTURER);
    }

    /**
     * Returns the encoded bytes of the named package's first signing certificate, or null when the
     * package is not installed or the returned info names a different package.
     */
    public static byte[] getPackageSignature(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (!packageInfo.packageName.equals(packageName)) {
            return null;
        }

        // Only the first entry of signatures is used; a package with several signers yields just
        // that one.
        return packageInfo.signatures[0].toByteArray();
    }

    public static int getOsType() {
        return 1;
    }

    public static String getOsVersion() {
        // The "android " prefix is added before sanitizing, so the combined text is capped and
        // stripped the same way as the model string.
        return sanitize("android " + Build.VERSION.RELEASE);
    }

    public static String generateId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }
}
