package talvarix.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import dualsim.common.IPhoneInfoBridge;
import dualsim.common.PhoneInfoBridge;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The SDK's process-wide state: the application context, whether the SDK is initialized and
 * whether the host granted the phone permission. Settings come from the host's bundle config
 * (SettingsReader.setBundleConfig); meta-data from the app's manifest.
 */
@SdkMark(code = 58)
public final class AppContext {
    private static volatile Context context;
    private static volatile boolean initialized;
    private static volatile boolean permissionGranted;

    public static String channelId;
    public static String appId;
    public static String appKey;

    static {
        SdkLoadIndicator_58.trigger();
    }

    private AppContext() {
    }

    /**
     * Keeps the application context and the host's permission state; the ids for card requests
     * are read from the bundle config.
     */
    public static void initContext(Context ctx, boolean hasPermission) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        permissionGranted = hasPermission;
        channelId = getSetting("channelId");
        appId = getSetting("appId");
        appKey = getSetting("appKey");
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isReady() {
        return initialized && context != null;
    }

    public static void setPermissionGranted(boolean grant) {
        permissionGranted = grant;
    }

    public static boolean hasPermission() {
        return permissionGranted;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    /**
     * The host's bridge (SettingsReader) seen through IPhoneInfoBridge; null when none is set.
     */
    public static IPhoneInfoBridge getPhoneInfoBridge() {
        final PhoneInfoBridge bridge = SettingsReader.getInstance().getPhoneInfoBridge();
        if (bridge == null) {
            return null;
        }
        return new IPhoneInfoBridge() {
            @Override
            public String onGetInfo(String key) {
                Object value = bridge.getInfo(key);
                return value == null ? null : String.valueOf(value);
            }

            @Override
            public void onCalledOnThreadInner(int msgType, String message) {
                bridge.onCalledOnThread(msgType, message);
            }
        };
    }

    /**
     * A string of the host's bundle config; null when no config or no such key.
     */
    public static String getSetting(String key) {
        Bundle config = SettingsReader.getBundleConfig();
        if (config == null) {
            return null;
        }
        Object value = config.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getConfigValue(String key) {
        return getSetting(key);
    }

    public static String getProperty(String key) {
        return getSetting(key);
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public static int getInt(String key) {
        String value = getSetting(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getApplyUrl() {
        return getSetting("apply_url");
    }

    public static String getMetaData(String key) {
        return getMetaData(context, key);
    }

    /**
     * The manifest meta-data value as a string; null without a context or the key.
     */
    public static String getMetaData(Context ctx, String key) {
        if (ctx == null) {
            return null;
        }
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isDebugMode() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess() {
        return context != null && context.getPackageName().equals(LogFormatter.getProcessName(context));
    }

    public static String getSystemInfo() {
        return Build.MODEL + ";" + Build.VERSION.SDK_INT;
    }

    /**
     * Reported when initialization completes: 1 with the phone permission, else 0.
     */
    public static int getReportValue() {
        return permissionGranted ? 1 : 0;
    }
}
