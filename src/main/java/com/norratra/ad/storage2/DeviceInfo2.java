package com.norratra.ad.storage2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.norratra.ad.core.AdSdkCore;
import com.norratra.ad.core.KvStorage;
import com.norratra.ad.env.SdkEnv;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.model.DeviceBaseInfo;
import com.norratra.ad.storage3.KvStorageManager;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and app facts the ad SDK puts into its requests and reports: brand, model, OS and app
 * versions, locale, storage and memory sizes, the SDK's own device uuid, and whether an app is
 * installed. The device id is never read from the hardware (privacy): it stays empty.
 */
public final class DeviceInfo2 {

    private static final String TAG = "DeviceInfo2";

    private static final String SDK_VERSION = "2.41.2";

    private static final String STORAGE_NAME = "tme_ads_device";

    private static final String KEY_UUID = "tmesdk_uuid";

    /** The SDK's own id of this install: a random uuid, stored on first use. */
    public static String uuid = loadUuid();

    /** Same as uuid: the id the dynamic templates read. */
    public static String deviceUuid = uuid;

    /** The host's open udid, as given to the SDK at init; read again by refresh(). */
    public static String openUdid = AdSdkCore.openUdid;

    /** The device id the SDK reports: left empty, the SDK does not read hardware ids. */
    public static String deviceId = "";

    /** The app's label, filled on first lookup. */
    public static String appName = "";

    /** 1 on a large screen (smallest width 600dp or more), else 0. */
    public static int deviceType = readDeviceType();

    private DeviceInfo2() {
    }

    private static Context context() {
        return SdkEnv.getContext();
    }

    private static String loadUuid() {
        try {
            KvStorage storage = KvStorageManager.INSTANCE.getStorage(STORAGE_NAME);
            String stored = storage.getString(KEY_UUID, "");
            if (!TextUtils.isEmpty(stored)) {
                return stored;
            }
            String created = UuidGenerator.generateUuid();
            storage.put(KEY_UUID, created);
            return created;
        } catch (Throwable t) {
            CoreLog.e(TAG, "loadUuid error", t);
            return UuidGenerator.generateUuid();
        }
    }

    private static int readDeviceType() {
        try {
            Configuration configuration = context().getResources().getConfiguration();
            return configuration.smallestScreenWidthDp >= 600 ? 1 : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    /** Reads again the values kept in fields: the open udid the host gave at init. */
    public static void refresh() {
        openUdid = AdSdkCore.openUdid;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getDeviceUuid() {
        return uuid;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String manufacturer() {
        return getManufacturer();
    }

    public static String getDeviceBrandAndModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String deviceBrandAndModel() {
        return getDeviceBrandAndModel();
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String osVersion() {
        return getOsVersion();
    }

    /** The OS the app runs on, as one text for report rows: "Android" and its release. */
    public static String getSystemInfo() {
        return "Android " + getOsVersion();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String language() {
        return getLanguage();
    }

    public static String getZone() {
        return TimeZone.getDefault().getID();
    }

    public static String zone() {
        return getZone();
    }

    public static String sdkVersion() {
        return SDK_VERSION;
    }

    /** Total bytes of the data partition. */
    public static long totalStorage() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getTotalBytes();
        } catch (Throwable t) {
            return 0L;
        }
    }

    /** Free bytes of the data partition. */
    public static long freeStorage() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (Throwable t) {
            return 0L;
        }
    }

    public static long getDiskSize() {
        return totalStorage();
    }

    /** Total RAM in bytes. */
    public static long getMemorySize() {
        try {
            ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Throwable t) {
            return 0L;
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String packageName() {
        return getPackageName();
    }

    private static PackageInfo appPackageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Throwable t) {
            CoreLog.e(TAG, "getPackageInfo error", t);
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = appPackageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode() {
        PackageInfo info = appPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getAppVersion() {
        return getAppVersionName();
    }

    public static String appVersion() {
        return getAppVersionName();
    }

    /** The first part of the app's version name ("11" of "11.2.5"). */
    public static String getMajorVersion() {
        return versionPart(0);
    }

    /** The second part of the app's version name ("2" of "11.2.5"). */
    public static String getMinorVersion() {
        return versionPart(1);
    }

    private static String versionPart(int index) {
        String[] parts = getAppVersionName().split("\\.");
        return index < parts.length ? parts[index] : "0";
    }

    /** The app's label; the lookup result is kept in appName. */
    public static String getAppName() {
        if (appName.length() > 0) {
            return appName;
        }
        PackageInfo info = appPackageInfo();
        if (info != null && info.applicationInfo != null) {
            CharSequence label = context().getPackageManager().getApplicationLabel(info.applicationInfo);
            appName = label != null ? label.toString() : "";
        }
        return appName;
    }

    /**
     * The key that seals the device facts sent as a request's report extension (hidden in the
     * original; not rebuilt): absent.
     */
    public static byte[] getKeyBytes() {
        return null;
    }

    /**
     * The sealed form of the device facts a request sends as its report extension. The cipher
     * and its key are hidden in the original and not rebuilt, so nothing is sealed: empty.
     */
    public static String encode(DeviceBaseInfo info) {
        return "";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Throwable t) {
            CoreLog.e(TAG, "isPackageInstalled error", t);
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /**
     * Starts an installed app that has no launch intent: its first activity answering
     * MAIN/LAUNCHER. False when there is none or the start fails.
     */
    public static boolean fallbackLaunch(Context context, String packageName) {
        try {
            Intent query = new Intent(Intent.ACTION_MAIN);
            query.addCategory(Intent.CATEGORY_LAUNCHER);
            query.setPackage(packageName);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(query, 0);
            if (activities == null || activities.isEmpty() || activities.get(0).activityInfo == null) {
                CoreLog.i(TAG, "fallbackLaunch no launcher activity of " + packageName);
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(packageName, activities.get(0).activityInfo.name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            CoreLog.e(TAG, "fallbackLaunch error", t);
            return false;
        }
    }
}
