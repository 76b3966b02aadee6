package com.zaltatro.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.context2.AppState;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Static helpers over the Android system: screen and density, device and ROM, network state,
 * app identity (ids, channel, version), volume, storage, keyboard and the common network/offline
 * prompts. Methods without a Context argument use the application context held by AppState.
 */
public class SystemUtils {
    private static final String TAG = "SystemUtils";
    private static final String PREFS = "system_utils";
    /**
     * Application id sent as "appid" with requests; the other ids are the older defaults that
     * callers compare against it.
     */
    public static final long appId = 1005L;
    public static final long defaultAppId = 1000L;
    public static final long legacyAppId = 1001L;
    /** The app id again, as the fallback where no tuned app id is configured. */
    public static final int versionCode = (int) appId;
    /**
     * Salt for request signatures and the RSA public key for the app's encrypted requests; set by
     * the release configuration, empty here.
     */
    public static String defaultKey = "";
    public static String rsaPublicKey = "";
    /**
     * Cached answer of the last flag check (see isFlagSet/setEnabledFlag).
     */
    public static boolean cachedFlagState;
    /**
     * Difference between the server clock and the local clock in milliseconds (see syncServerTime).
     */
    private static volatile long serverTimeOffsetMs;
    private static final Random random = new Random();
    private static volatile String cachedMid;
    private static volatile String cachedUuid;
    private static volatile String cachedChannel;
    private static volatile ChannelPackageChecker.CheckInterface channelChecker;
    private static long lastClickTime;
    private static String lastClickKey;

    private static Context ctx() {
        return AppState.getContext();
    }

    private static SharedPreferences prefs(Context context) {
        return (context != null ? context : ctx()).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether this build forces the Unicom login mode on whatever the user's flag (slot 31) says.
     * No build of the app forces it, so the flag alone decides (CommonEnvManager.isUnicomLoginEnabled).
     */
    public static boolean isUnicomLoginForced() {
        return false;
    }

    /**
     * CommonEnvManager.setUserId calls this when the signed-in user id really changed. SystemUtils
     * keeps nothing per user (its caches are device-wide: mid, uuid, channel), so nothing is dropped.
     */
    public static void onUserIdChanged() {
    }

    public static Context getContext() {
        return ctx();
    }

    // ---- density and sizes ----

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context : ctx()).getResources().getDisplayMetrics();
    }

    public static int dipToPx(float dip) {
        return dipToPxWith(ctx(), dip);
    }

    public static int dipToPxWith(Context context, float dip) {
        return (int) (dip * metrics(context).density + 0.5f);
    }

    public static int dipToPxGlobal(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dip) {
        return dipToPx(dip);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPxWith(context, dip);
    }

    public static int dp2px(float dip) {
        return dipToPx(dip);
    }

    public static int dp2px(Context context, float dip) {
        return dipToPxWith(context, dip);
    }

    public static int dpToPx(float dip) {
        return dipToPx(dip);
    }

    public static int dpToPx(Context context, float dip) {
        return dipToPxWith(context, dip);
    }

    public static int dpToPxWithContext(Context context, float dip) {
        return dipToPxWith(context, dip);
    }

    public static int O(float dip) {
        return dipToPx(dip);
    }

    public static int pxToDip(float px) {
        return pxToDipWith(ctx(), px);
    }

    public static int pxToDipWith(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static float scaleToDensity(float value) {
        return value * metrics(null).density;
    }

    public static float getScreenDensity() {
        return metrics(null).density;
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static int getScreenDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static int getScreenWidth() {
        return getScreenWidth(ctx());
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(ctx());
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeightPixels() {
        return getScreenHeight(ctx());
    }

    /** Height of a page panel shown without a half-screen width controller: the whole screen. */
    public static int getDefaultPanelHeight() {
        return getScreenHeight(ctx());
    }

    public static int getScreenWidthOrDefault() {
        int width = getScreenWidth(ctx());
        return width > 0 ? width : dipToPx(360f);
    }

    public static int getAppScreenWidth() {
        return getScreenWidth(ctx());
    }

    public static int getAppScreenHeight() {
        return getScreenHeight(ctx());
    }

    public static int getContextScreenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth2(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }

    /**
     * {width, height} of the area the app draws in.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int[] getScreenSize2(Context context) {
        return getScreenSize(context);
    }

    public static int[] getAppScreenSize(Context context) {
        return getScreenSize(context);
    }

    public static int[] getScreenDimensions(Context context) {
        return getScreenSize(context);
    }

    /**
     * {width, height} of the whole physical display, system bars included.
     */
    public static int[] getScreenResolution(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) (context != null ? context : ctx()).getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            DisplayMetrics dm = metrics(context);
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return new int[]{point.x, point.y};
    }

    public static int[] getPhysicalScreenSize(Context context) {
        return getScreenResolution(context);
    }

    public static int[] getScreenSizeWithNavBar(Context context) {
        return getScreenResolution(context);
    }

    public static int getScreenRealHeight(Context context) {
        return getScreenResolution(context)[1];
    }

    public static float getScreenRatio() {
        int[] size = getScreenResolution(ctx());
        int min = Math.min(size[0], size[1]);
        return min == 0 ? 0f : Math.max(size[0], size[1]) / (float) min;
    }

    public static boolean isHighRatioDevice() {
        return getScreenRatio() >= 2.0f;
    }

    public static int getWindowWidth(Context context) {
        return getWindowSize(context)[0];
    }

    public static int getWindowHeight(Context context) {
        return getWindowSize(context)[1];
    }

    /**
     * {width, height} of the activity window when the context is an activity, else of the screen.
     */
    public static int[] getWindowSize(Context context) {
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                return new int[]{decor.getWidth(), decor.getHeight()};
            }
        }
        return getScreenSize(context);
    }

    public static int getUsableHeight(Activity activity) {
        android.graphics.Rect rect = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(ctx());
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = (context != null ? context : ctx()).getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dipToPxWith(context, 25f);
    }

    public static int getStatusBarHeightCompat(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getStatusBarHeightReflect(Context context) {
        return getStatusBarHeight(context);
    }

    /** Height in px of the swipe tab bar (the common swipe-tab dimen). */
    public static int getSwipTabHeight() {
        return AppState.getContext().getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.kg_common_swip_tab_height);
    }

    public static int getStatusBarTop(Activity activity) {
        android.graphics.Rect rect = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top > 0 ? rect.top : getStatusBarHeight(activity);
    }

    public static int getNavigationBarHeight() {
        return getNavigationBarHeight(ctx());
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = (context != null ? context : ctx()).getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavBarHeight() {
        return hasNavigationBar(ctx()) ? getNavigationBarHeight(ctx()) : 0;
    }

    public static int getNavHeight(Context context) {
        return hasNavigationBar(context) ? getNavigationBarHeight(context) : 0;
    }

    public static int getNavigationBarHeight2(Context context) {
        return getNavHeight(context);
    }

    public static int getCurrentNavigationBarHeight() {
        return getNavBarHeight();
    }

    /**
     * Height the navigation bar takes from the activity's window: real screen height minus the
     * visible frame's bottom.
     */
    public static int getNavigationBarHeightForActivity(Activity activity) {
        android.graphics.Rect rect = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return Math.max(0, getScreenRealHeight(activity) - rect.bottom);
    }

    public static int getNavigationBarHeightByView(Activity activity) {
        return getNavigationBarHeightForActivity(activity);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = (context != null ? context : ctx()).getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean show = id > 0 && res.getBoolean(id);
        return show || getScreenRealHeight(context) > getScreenHeight(context) + getStatusBarHeight(context);
    }

    public static boolean hasNavBar(Context context) {
        return hasNavigationBar(context);
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        return hasNavigationBar(context);
    }

    public static int getBottomInset(View decorView) {
        android.view.WindowInsets insets = decorView.getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }

    public static int getColorById(int colorRes) {
        return ctx().getResources().getColor(colorRes, null);
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getDimensionInt(Context context, int dimenRes) {
        return (int) context.getResources().getDimension(dimenRes);
    }

    public static boolean isLandscape() {
        return ctx().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 0 portrait, 1 landscape.
     */
    public static int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    public static boolean isInMultiWindow(Activity activity) {
        return isInMultiWindowMode(activity);
    }

    public static boolean isTablet() {
        return (ctx().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen() {
        return isTablet();
    }

    /**
     * A device with a hinge sensor folds.
     */
    public static boolean isFoldScreen() {
        return Build.VERSION.SDK_INT >= 30
                && ctx().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isFoldable() {
        return isFoldScreen();
    }

    public static boolean isFoldDevice() {
        return isFoldScreen();
    }

    public static boolean isFoldableDevice2() {
        return isFoldScreen();
    }

    /**
     * Only the app's own (KG) play notification can be shown: before Android 5.0 there is no
     * MediaStyle template for the system style. UserSettings and DefaultPrefs then keep the KG style
     * and refuse the choice.
     */
    public static boolean isOnlyUseKGNotify() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The system's own media controls are the preferred play notification: from Android 13 the
     * system builds its media player from the media session. DefaultPrefs then defaults to the system style.
     */
    public static boolean isSystemNotificationPreferred() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * The ROM draws the play notification itself from the media session (Xiaomi HyperOS, the ROM the
     * media session code already gives extra session updates), so the system style is the default.
     */
    public static boolean isSystemNotificationForcedByRom() {
        return isXiaomiHyperOs();
    }

    /**
     * The greeting settings (auto hello, boot sound path) live in the "HelloKugou" file cache instead
     * of DefaultPrefs' store. Nothing but DefaultPrefs reads that cache, so the store is used.
     */
    public static boolean useHelloCache() {
        return false;
    }

    // ---- device and ROM ----

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Sets the view's layout height in pixels (no-op without layout params). */
    public static void adjustViewHeight(View view, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * More than the given megabytes of storage are free: the callers' space check before a download
     * or a recording (2 MB for the sound effect download and the boot sound recording, 80 MB for the
     * plugin downloads), whose failure they report as no space.
     */
    public static boolean isSdkVersionAbove(int megabytes) {
        return getAvailableStorageMb() > megabytes;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static String getOsReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getIncrementalVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getBuildDisplayId() {
        return Build.DISPLAY;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSysModel() {
        return Build.MODEL;
    }

    public static String getMachine() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * "android" + release + "/" + model, as sent in the "sys" parameter.
     */
    public static String getSystemInfo() {
        return "android" + Build.VERSION.RELEASE + "/" + Build.MODEL;
    }

    public static String getRomBuildInfo() {
        return getCpuAbi();
    }

    public static String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    public static String getApkAbi() {
        return getCpuAbi();
    }

    private static boolean brandIs(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static String getHuaweiBrand() {
        return "huawei";
    }

    public static String getHonorBrand() {
        return "honor";
    }

    public static String getBrandOppo() {
        return "oppo";
    }

    public static String getRealmeBrand() {
        return "realme";
    }

    public static String getOnePlusBrand() {
        return "oneplus";
    }

    public static String getVivoManufacturer() {
        return "vivo";
    }

    /**
     * The lower-case brand, compared with the brand names above.
     */
    public static String getBrandName() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
    }

    public static boolean isHuawei() {
        return brandIs("huawei");
    }

    public static boolean isHuaweiDevice() {
        return brandIs("huawei");
    }

    public static boolean isHuaweiDevice2() {
        return brandIs("huawei", "honor");
    }

    public static boolean isHonorDevice() {
        return brandIs("honor");
    }

    /** A Honor push click (IntentProcess): on a Honor device, the launch intent carries the push "data" extra. */
    public static boolean isHonorPushIntent(android.content.Intent intent) {
        return isHonorDevice() && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("data");
    }

    public static boolean isOppoDevice() {
        return brandIs("oppo");
    }

    public static boolean isRealme() {
        return brandIs("realme");
    }

    public static boolean isOnePlusDevice() {
        return brandIs("oneplus");
    }

    /**
     * OPPO and its sister brands realme and OnePlus.
     */
    public static boolean isOppoFamilyDevice() {
        return brandIs("oppo", "realme", "oneplus");
    }

    public static boolean isXiaomiDevice() {
        return brandIs("xiaomi", "redmi");
    }

    public static boolean isXiaomiDevice2() {
        return brandIs("xiaomi");
    }

    public static boolean isRedmi() {
        return brandIs("redmi");
    }

    public static boolean isMeituDevice() {
        return brandIs("meitu");
    }

    /**
     * vivo devices.
     */
    public static boolean isDeviceModelKnown() {
        return brandIs("vivo");
    }

    public static boolean isVivoTablet() {
        return brandIs("vivo") && isTablet();
    }

    public static boolean isVivoX7() {
        return brandIs("vivo") && Build.MODEL != null && Build.MODEL.toLowerCase(Locale.ROOT).contains("x7");
    }

    /** Stores the flag state cachedFlagState holds (the login page clears it when it closes). */
    public static void setEnabledFlag(boolean enabled) {
        cachedFlagState = enabled;
    }

    /** The flag state last stored by setEnabledFlag (cachedFlagState). */
    public static boolean isFlagEnabled() {
        return cachedFlagState;
    }

    /** The maker's own K9 player device (brand kugou, model K9): the login page opens on the QR code tab there. */
    public static boolean isKugouK9Device() {
        return brandIs("kugou") && Build.MODEL != null && Build.MODEL.toLowerCase(Locale.ROOT).contains("k9");
    }

    public static boolean isNtsAl00Device() {
        return "NTS-AL00".equalsIgnoreCase(Build.MODEL);
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            return value == null ? defaultValue : (String) value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static String getMiuiVersionName() {
        return getSystemProperty("ro.miui.ui.version.name", "");
    }

    public static boolean isMiuiUi() {
        return !TextUtils.isEmpty(getMiuiVersionName());
    }

    public static boolean isMiuiVersionName(String versionName) {
        return versionName != null && versionName.toUpperCase(Locale.ROOT).startsWith("V");
    }

    public static boolean isXiaomiHyperOs() {
        return !TextUtils.isEmpty(getSystemProperty("ro.mi.os.version.name", ""));
    }

    /**
     * The device has a rear-facing camera (the checkCamera page's "rearCamera" flag).
     */
    public static boolean isXiaomiOs() {
        return ctx().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static String getEmuiVersion() {
        return getSystemProperty("ro.build.version.emui", "");
    }

    public static String readEmuiVersion() {
        return getEmuiVersion();
    }

    public static String getColorOsVersion() {
        return getSystemProperty("ro.build.version.opporom", "");
    }

    public static String getVivoOsDisplayId() {
        return getSystemProperty("ro.vivo.os.build.display.id", "");
    }

    public static boolean isFlymeRom(String displayId) {
        return displayId != null && displayId.toLowerCase(Locale.ROOT).contains("flyme");
    }

    public static String getHarmonyOsVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    public static String getHmVersion() {
        return getHarmonyOsVersion();
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            Object os = cls.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(os));
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean hasOhosCapability() {
        return isHarmonyOs();
    }

    /**
     * The HarmonyOS version, empty off HarmonyOS (the feedback parameters send a non-empty one as
     * HarmonyOS's version).
     */
    public static String getThirdOsVersion() {
        return getHarmonyOsVersion();
    }

    /**
     * The version of the vendor OS layer: EMUI/HarmonyOS, MIUI, ColorOS, vivo OS, or the build
     * display id.
     */
    public static String getRomVersion() {
        if (isHarmonyOs()) {
            return getHarmonyOsVersion();
        }
        String[] versions = {getEmuiVersion(), getMiuiVersionName(), getColorOsVersion(), getVivoOsDisplayId()};
        for (String v : versions) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return Build.DISPLAY;
    }

    public static String getRomInfo() {
        return Build.MANUFACTURER + "/" + getRomVersion();
    }

    public static String getRomName() {
        return Build.MANUFACTURER;
    }

    public static boolean hasCamera() {
        return ctx().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The device has a camera (the checkCamera page's "camera" flag).
     */
    public static boolean isSpecialRom() {
        return hasCamera();
    }

    /**
     * The device has a front-facing camera (the page's "frontFacingCamera" flag).
     */
    public static boolean isFlagOneEnabled() {
        return ctx().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * The system has its own dark mode a skin can follow (Android 10 and later): the skin screens'
     * "follow system dark mode" option.
     */
    /**
     * The device can run x86 code: one of its supported ABIs is an x86 one, even when the
     * primary ABI is not (X86SoChecker's second test besides CpuArch.getArch()).
     */
    public static boolean isFeatureDisabled() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null) {
            for (String abi : abis) {
                if (abi != null && abi.startsWith("x86")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFeatureDisabled2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Bitmap subsampling is switched off (decode at full size). No switch in the app turns it off,
     * so decoding always subsamples.
     */
    public static boolean isSampleSizeDisabled() {
        return false;
    }

    public static String getBootTime() {
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    public static String getOsUpdateTime() {
        return String.valueOf(Build.TIME);
    }

    // ---- memory ----

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) (context != null ? context : ctx()).getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static String getTotalMemory(Context context) {
        return formatFileSize(memoryInfo(context).totalMem);
    }

    public static String getAvailableMemory(Context context) {
        return formatFileSize(memoryInfo(context).availMem);
    }

    public static int getTotalMemoryMb(Context context) {
        return (int) (memoryInfo(context).totalMem / 1048576L);
    }

    /**
     * Total memory in MB.
     */
    public static int getVersionNumber(Context context) {
        return getTotalMemoryMb(context);
    }

    public static int getAvailableMemoryMb(Context context) {
        return (int) (memoryInfo(context).availMem / 1048576L);
    }

    /**
     * Share of memory still available, 0..1.
     */
    public static float getAvailableMemoryPercent(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info.totalMem <= 0 ? 0f : info.availMem / (float) info.totalMem;
    }

    public static float getLeftMemoryPercent(Context context) {
        return getAvailableMemoryPercent(context);
    }

    public static boolean isLowMemory(Context context) {
        return memoryInfo(context).lowMemory;
    }

    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
        return (am != null && am.isLowRamDevice()) || getTotalMemoryMb(ctx()) <= 2048;
    }

    public static boolean isHighEndDevice() {
        return getTotalMemoryMb(ctx()) >= 6144 && Runtime.getRuntime().availableProcessors() >= 8;
    }

    /**
     * Total PSS of the process in KB.
     */
    public static long getProcessPss(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0L;
        }
        android.os.Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        return infos == null || infos.length == 0 ? 0L : infos[0].getTotalPss();
    }

    public static String getProcessMemory(Context context, int pid) {
        return formatFileSize(getProcessPss(context, pid) * 1024L);
    }

    /**
     * CPU use in percent of the two helper processes whose memory the APM performance report
     * sends with it (index 0: the pid CommonEnvManager keeps under 279, index 1: the third
     * process pid of CommonSettingPrefs): each process's CPU time over its running time, read
     * from /proc/<pid>/stat; 0 for a process that is absent or unreadable. Always two entries.
     */
    public static int[] getCpuUsages() {
        int[] pids = {app.user.CommonEnvManager.getUnicomTrafficFlag(),
                com.zaltatro.common.setting.CommonSettingPrefs.getInstance().getThirdProcessPid()};
        int[] usages = new int[pids.length];
        for (int i = 0; i < pids.length; i++) {
            usages[i] = getProcessCpuUsage(pids[i]);
        }
        return usages;
    }

    private static int getProcessCpuUsage(int pid) {
        if (pid <= 0) {
            return 0;
        }
        java.io.BufferedReader reader = null;
        try {
            reader = new java.io.BufferedReader(new java.io.FileReader("/proc/" + pid + "/stat"));
            String line = reader.readLine();
            if (line == null) {
                return 0;
            }
            // The process name (field 2) may hold spaces; the fields after it follow its ')'.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            long cpuTicks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            long startTicks = Long.parseLong(fields[19]);
            long hz = android.system.Os.sysconf(android.system.OsConstants._SC_CLK_TCK);
            long uptimeTicks = SystemClock.elapsedRealtime() * hz / 1000L;
            long runTicks = uptimeTicks - startTicks;
            return runTicks <= 0 ? 0 : (int) (cpuTicks * 100L / runTicks);
        } catch (Exception e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String getMemoryInfoText(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return "total:" + formatFileSize(info.totalMem) + ",avail:" + formatFileSize(info.availMem)
                + ",low:" + info.lowMemory + ",pss:" + formatFileSize(getProcessPss(context, Process.myPid()) * 1024L);
    }

    // ---- processes ----

    public static int getProcessId() {
        return Process.myPid();
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isOnMainThread2() {
        return isOnMainThread();
    }

    public static boolean isMainThread() {
        return isOnMainThread();
    }

    public static boolean isUIProcess() {
        return AppState.isForeProcess();
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        return list == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : list;
    }

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : getRunningAppProcesses(context)) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return AppState.processName;
    }

    /**
     * Whether the support side (the playback service) is connected, so a player command such as a
     * play-bar next/previous click can run. When it is not, a connection is requested, the action
     * is logged and the caller drops the command.
     */
    public static boolean checkSupportRunning(Context context, String action) {
        if (com.zaltatro.framework.service.ipc.core.ServiceBridge.isConnected()) {
            return true;
        }
        DebugLog.logDebugPair("RConnector", "checkSupportRunning not connected, action=" + action);
        com.zaltatro.framework.service.ipc.core.RemoteConnector.requestConnect(false);
        return false;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        for (ActivityManager.RunningAppProcessInfo info : getRunningAppProcesses(context)) {
            if (TextUtils.equals(info.processName, processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * As isProcessRunning; when the list can't be read, answers defaultValue.
     */
    public static boolean isProcessRunning(Context context, String processName, boolean defaultValue) {
        try {
            return isProcessRunning(context, processName);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean isProcessRunningOr(Context context, String processName, boolean defaultValue) {
        return isProcessRunning(context, processName, defaultValue);
    }

    public static boolean isProcessAlive(Context context, String processName) {
        return isProcessRunning(context, processName);
    }

    public static int getVenusProcessPid() {
        String name = ctx().getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : getRunningAppProcesses(ctx())) {
            if (TextUtils.equals(info.processName, name)) {
                return info.pid;
            }
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppForeground(Context context) {
        String pkg = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : getRunningAppProcesses(context)) {
            if (TextUtils.equals(info.processName, pkg)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isBackgroundRestricted() {
        ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && Build.VERSION.SDK_INT >= 28 && am.isBackgroundRestricted();
    }

    // ---- app identity ----

    public static long getConfiguredTimeout() {
        return appId;
    }

    public static long getAppId() {
        return appId;
    }

    public static String getDefaultAppId() {
        return rsaPublicKey;
    }

    public static String getDefaultKey() {
        return defaultKey;
    }

    public static String getSignKey() {
        return defaultKey;
    }

    public static String getAppKey() {
        return defaultKey;
    }

    /**
     * The app key, which the server also uses to encrypt what it hands the app (the face-verify
     * licence that KGWbCloudInputData decrypts).
     */
    public static String getDecryptKey() {
        return defaultKey;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            Context c = context != null ? context : ctx();
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersionName() {
        return getVersionName(ctx());
    }

    public static int getAppVersion() {
        return getVersionCode(ctx());
    }

    /**
     * Whether the version code differs from the one the support process's start recorded
     * (SettingPrefs' version code, which its upgrade handling reads as the previous version and then
     * updates).
     */
    public static boolean isVersionChanged(Context context) {
        return getVersionCode(context) != com.zaltatro.framework.setting.operator.SettingPrefs.getInstance().getVersionCode();
    }

    /**
     * Installed over an earlier version (not a fresh install).
     */
    public static boolean isCoverInstall(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.lastUpdateTime > info.firstInstallTime;
    }

    /**
     * Whole days since the first install.
     */
    public static int getInstallDays() {
        PackageInfo info = packageInfo(ctx());
        return info == null ? 0 : (int) ((System.currentTimeMillis() - info.firstInstallTime) / 86400000L);
    }

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString((context != null ? context : ctx()).getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return id == null ? "" : id;
    }

    public static String getDeviceIdString() {
        return getDeviceId(ctx());
    }

    public static String getStoredSettingString() {
        return getDeviceId(ctx());
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    /**
     * The machine id: the MD5 of the Android id as a decimal number (its readers bucket devices by
     * its last digits), computed once per process.
     */
    public static String getMid(Context context) {
        String mid = cachedMid;
        if (mid == null) {
            mid = new java.math.BigInteger(md5(getDeviceId(context)), 16).toString();
            cachedMid = mid;
        }
        return mid;
    }

    public static String getAppIdentifier(Context context) {
        return getMid(context);
    }

    public static String getLegacyMid(Context context) {
        return getMid(context);
    }

    /**
     * A random UUID, as a decimal number (its readers take its last digits as a device's sampling
     * bucket), made on first use and kept in preferences.
     */
    public static String getAppUuid() {
        String uuid = cachedUuid;
        if (uuid == null) {
            SharedPreferences sp = prefs(null);
            uuid = sp.getString("uuid", null);
            if (uuid == null) {
                uuid = new java.math.BigInteger(UUID.randomUUID().toString().replace("-", ""), 16).toString();
                sp.edit().putString("uuid", uuid).apply();
            }
            cachedUuid = uuid;
        }
        return uuid;
    }

    public static String getUuid() {
        return getAppUuid();
    }

    public static String getDeviceUuid(Context context) {
        return getAppUuid();
    }

    public static String getEncryptedUuid() {
        return md5(getAppUuid());
    }

    public static String generateUniqueId() {
        return md5(getDeviceId(ctx()) + getAppUuid() + System.nanoTime());
    }

    public static String getTmd() {
        return md5(getDeviceId(ctx()) + Build.MODEL);
    }

    /**
     * The song's key beside its queue key: MD5 hex of the song's queue JSON (the data saved with it
     * in the queue table), so a changed song gives a new key. Upper-case hex when asked; null for
     * no song.
     */
    public static String buildMusicHash(com.zaltatro.framework.service.entity.KGTalleRel wrapper, boolean upperCase) {
        if (wrapper == null) return null;
        String hash = md5(wrapper.toJson().toString());
        return upperCase ? hash.toUpperCase(Locale.ROOT) : hash;
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The channel id written into the APK ("0" when it carries none).
     */
    public static String getChannelId(Context context) {
        String channel = cachedChannel;
        if (channel == null) {
            channel = ApkChannelReader.getChannelOrDefault(context != null ? context : ctx(), "0");
            if (TextUtils.isEmpty(channel)) {
                channel = "0";
            }
            cachedChannel = channel;
        }
        return channel;
    }

    public static String getChannelId2(Context context) {
        return getChannelId(context);
    }

    public static String getChannelID(Context context) {
        return getChannelId(context);
    }

    public static String getChannel(Context context) {
        return getChannelId(context);
    }

    public static String getAppChannel(Context context) {
        return getChannelId(context);
    }

    public static String getAppChannel2(Context context) {
        return getChannelId(context);
    }

    public static String getAppChannel() {
        return getChannelId(ctx());
    }

    public static String getChannelName(Context context) {
        return getChannelId(context);
    }

    public static boolean isChannelInList(String[] channels) {
        String channel = getChannelId(ctx());
        if (channels != null) {
            for (String c : channels) {
                if (TextUtils.equals(c, channel)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ChannelPackageChecker.CheckInterface getChannelChecker() {
        ChannelPackageChecker.CheckInterface checker = channelChecker;
        if (checker == null) {
            checker = ChannelPackageChecker.createChecker();
            channelChecker = checker;
        }
        return checker;
    }

    public static ChannelPackageChecker.CheckInterface getChannelConfig() {
        return getChannelChecker();
    }

    /**
     * Whether this is a gray (pre-release) package.
     */
    public static boolean isGrayChannel() {
        return getChannelChecker().isGrayPackage();
    }

    public static boolean isGrayPackage() {
        return isGrayChannel();
    }

    public static boolean isGrayHit() {
        return isGrayChannel();
    }

    public static boolean isBetaVersion() {
        return isGrayChannel();
    }

    // ---- sampling ----

    /** Reports sampled at the high rate (100 instead of 1 in 10,000): gray (pre-release) packages. */
    public static boolean useHighReportRate() {
        return isGrayChannel();
    }

    /**
     * The media notification takes the app icon instead of the plain notification icon: on vendor
     * ROMs (MIUI/HyperOS, EMUI/HarmonyOS, ColorOS, Funtouch, Flyme) that draw notification icons their own way.
     */
    public static boolean shouldUseSpecialIcon() {
        return isMiuiUi() || isXiaomiHyperOs() || !TextUtils.isEmpty(getEmuiVersion()) || isHarmonyOs()
                || !TextUtils.isEmpty(getColorOsVersion()) || !TextUtils.isEmpty(getVivoOsDisplayId())
                || isFlymeRom(Build.DISPLAY);
    }

    /** Tablet density scaling is left off on foldables, whose screen size changes while running. */
    public static boolean isDensityScaleExcluded() {
        return isFoldDevice();
    }

    /**
     * Picked with a chance of percent in 100.
     */
    public static boolean isPickedByPercent(int percent) {
        return percent > 0 && (percent >= 100 || random.nextInt(100) < percent);
    }

    /**
     * Picked with a chance of percent in 100, the percent possibly fractional (cloud-configured
     * sample rates).
     */
    public static boolean isPickedByPercent(float percent) {
        return percent > 0f && (percent >= 100f || random.nextFloat() * 100f < percent);
    }

    /**
     * Whether this device (by its id) falls in the sample that the config key gives as a percent;
     * the same device stays in or out while the percent is unchanged. No config means not picked.
     */
    public static boolean isPickedByMid(com.zaltatro.common.config.ConfigKey key) {
        return SampleUtils.isSampled(key, 0);
    }

    /**
     * Picked with a chance of rate (0..1).
     */
    public static boolean isPickedUp(float rate) {
        return rate > 0f && (rate >= 1f || random.nextFloat() < rate);
    }

    public static boolean isSampled(float rate) {
        return isPickedUp(rate);
    }

    /**
     * Picked at the default report sample rate: 1 in 10,000, or 100 in 10,000 on gray packages
     * (useHighReportRate). Used when no sample rate is configured.
     */
    public static boolean isDefaultSampled() {
        return isPickedUp(useHighReportRate() ? 0.01f : 0.0001f);
    }

    public static boolean sampleByRate(float rate) {
        return isPickedUp(rate);
    }

    public static boolean isHitByRate(float rate) {
        return isPickedUp(rate);
    }

    // ---- time ----

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static Long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long getClientTime() {
        return currentTimeSeconds();
    }

    /**
     * Records the server time (seconds or milliseconds) against the local clock.
     */
    public static void syncServerTime(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        long serverMs = serverTime < 100000000000L ? serverTime * 1000L : serverTime;
        serverTimeOffsetMs = serverMs - System.currentTimeMillis();
    }

    /**
     * Local time corrected by the last synced server offset, in milliseconds.
     */
    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffsetMs;
    }

    /**
     * Server minus local clock, in seconds.
     */
    public static int getSyncTimeDiff() {
        return (int) (serverTimeOffsetMs / 1000L);
    }

    // ---- network ----

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) (context != null ? context : ctx()).getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(ctx());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Network present and validated as reaching the internet.
     */
    public static boolean isNetworkAvailableStrict(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm == null ? null : cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            return isNetworkAvailable(context);
        }
    }

    public static boolean isLegacySpecialDevice(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isSpecialDevice() {
        return isNetworkAvailable(ctx());
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable(ctx());
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetConnection(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasActiveNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkReady(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline() {
        return isNetworkAvailable(ctx());
    }

    public static boolean isNetworkEnabled() {
        return isNetworkAvailable(ctx());
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifiNetwork(context);
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Traffic protection is on: a mobile (metered, non-wifi) network while the mobile traffic
     * notice setting is on, where downloads and plays ask first (StatusChangeListener's
     * isTrafficProtectionOn).
     */
    public static boolean isUnsupportedDevice(Context context) {
        return isNetworkAvailable(context) && !isWifiNetwork(context)
                && com.zaltatro.common.setting.DefaultPrefs.getInstance().isMobileTrafficNoticeOn();
    }

    public static boolean isUnsupportedDevice() {
        return isUnsupportedDevice(ctx());
    }

    /**
     * Network type code: 0 none, 1 2G, 2 wifi, 3 3G, 4 4G, 5 5G.
     */
    public static int getNetworkTypeCode(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    public static int getNetworkTypeCode2(Context context) {
        return getNetworkTypeCode(context);
    }

    public static String getNetworkType2(Context context) {
        return getPlatform(context);
    }

    /**
     * "nonetwork", "2G", "3G", "wifi", "4G" or "5G".
     */
    public static String getNetworkType(Context context) {
        switch (getNetworkTypeCode(context)) {
            case 0:
                return "nonetwork";
            case 1:
                return "2G";
            case 2:
                return "wifi";
            case 4:
                return "4G";
            case 5:
                return "5G";
            default:
                return "3G";
        }
    }

    public static String getNetworkName(Context context) {
        return getNetworkType(context);
    }

    public static String getMobileNetworkType(Context context) {
        return isMobileNetwork(context) ? getNetworkType(context) : "";
    }

    /** The platform sent as "plat": "1", Android (ParamGenerator's PLAT_ANDROID). */
    public static String getPlatform(Context context) {
        return "1";
    }

    /**
     * SIM operator: 1 China Mobile, 2 China Telecom, 3 China Unicom, 0 unknown.
     */
    public static int getRomType() {
        return getOperatorType(ctx());
    }

    public static int getOperatorType(Context context) {
        String op = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            op = tm == null ? null : tm.getSimOperator();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(op)) {
            return 0;
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
            return 1;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 2;
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return 3;
        }
        return 0;
    }

    public static int getOperator() {
        return getOperatorType(ctx());
    }

    public static int getSimOperator() {
        return getOperatorType(ctx());
    }

    // ---- audio ----

    private static AudioManager audio(Context context) {
        return (AudioManager) (context != null ? context : ctx()).getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getCurrentMusicVolume(Context context) {
        AudioManager am = audio(context);
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMusicVolume(Context context) {
        return getCurrentMusicVolume(context);
    }

    public static int getSystemVolume(Context context) {
        return getCurrentMusicVolume(context);
    }

    public static int getMaxMusicVolume(Context context) {
        AudioManager am = audio(context);
        return am == null ? 0 : am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The music volume stands at its maximum (the one-key volume guides count further volume-up
     * presses from there).
     */
    public static boolean isSameSize(Context context) {
        int max = getMaxMusicVolume(context);
        return max > 0 && getCurrentMusicVolume(context) >= max;
    }

    /**
     * Music volume as a percentage of its maximum.
     */
    public static int getVolumePercent(Context context) {
        int max = getMaxMusicVolume(context);
        return max <= 0 ? 0 : getCurrentMusicVolume(context) * 100 / max;
    }

    @SuppressWarnings("deprecation")
    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager am = audio(context);
        return am != null && am.isWiredHeadsetOn();
    }

    public static boolean isWiredHeadsetOn2(Context context) {
        return isWiredHeadsetOn(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isBluetoothHeadsetOn(Context context) {
        AudioManager am = audio(context);
        return am != null && (am.isBluetoothA2dpOn() || am.isBluetoothScoOn());
    }

    @SuppressWarnings("deprecation")
    public static boolean isBluetoothA2dpOn2(Context context) {
        AudioManager am = audio(context);
        return am != null && am.isBluetoothA2dpOn();
    }

    public static boolean isHeadsetConnected(Context context) {
        return isWiredHeadsetOn(context) || isBluetoothHeadsetOn(context);
    }

    public static boolean isSpeakerOutput(Context context) {
        return !isHeadsetConnected(context);
    }

    /**
     * "wired", "bluetooth" or "speaker".
     */
    public static String getAudioOutputName() {
        Context context = ctx();
        if (isWiredHeadsetOn(context)) {
            return "wired";
        }
        if (isBluetoothHeadsetOn(context)) {
            return "bluetooth";
        }
        return "speaker";
    }

    public static Uri getDefaultRingtoneUri(Context context, int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, type);
    }

    /**
     * A DSD file (.dsf/.dff), by path or extension.
     */
    public static boolean isDsdFile(String path, String extName) {
        String ext = !TextUtils.isEmpty(extName) ? extName : getFileSuffix(path);
        ext = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return ext.equals("dsf") || ext.equals("dff");
    }

    // ---- storage ----

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageMounted2() {
        return isExternalStorageMounted();
    }

    public static boolean isSDCardAvailable() {
        return isExternalStorageMounted();
    }

    public static boolean isSdCardAvailable() {
        return isExternalStorageMounted();
    }

    public static boolean hasSdCard() {
        return isExternalStorageMounted();
    }

    public static boolean isStorageAvailable() {
        return isExternalStorageMounted();
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSdCardPath() {
        return getExternalStoragePath();
    }

    private static File storageDir() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory() : ctx().getFilesDir();
    }

    public static long getAvailableStorageSize() {
        try {
            StatFs stat = new StatFs(storageDir().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getTotalStorageSize() {
        try {
            StatFs stat = new StatFs(storageDir().getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getAvailableStorageMb() {
        return getAvailableStorageSize() / 1048576L;
    }

    public static long getAvailableStorageMb2() {
        return getAvailableStorageMb();
    }

    public static long getAvailableSpaceMb() {
        return getAvailableStorageMb();
    }

    public static long getAvailableSpace() {
        return getAvailableStorageMb();
    }

    public static long getTotalSpaceMb() {
        return getTotalStorageSize() / 1048576L;
    }

    /**
     * Less than 20 MB left.
     */
    public static boolean isNoEnoughSpace() {
        return getAvailableStorageMb() < 20L;
    }

    /**
     * Frees space taken by the song cache when storage runs short (isNoEnoughSpace): cached song
     * files are deleted oldest first until there is enough space again. With enough space nothing
     * is deleted, so the cache of the songs being played and pre-cached stays.
     */
    public static void clearMusicCache() {
        if (!isNoEnoughSpace()) {
            return;
        }
        File[] files = new File(com.zaltatro.common.constant.GlobalEnv.SONG_CACHE_DIR).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (!isNoEnoughSpace()) {
                break;
            }
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    public static boolean isStorageFull() {
        return isNoEnoughSpace();
    }

    public static boolean hasEnoughStorage() {
        return !isNoEnoughSpace();
    }

    public static String formatFileSize(long bytes) {
        if (bytes <= 0) {
            return "0B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(bytes) / Math.log10(1024)));
        return new DecimalFormat("#,##0.##").format(bytes / Math.pow(1024, group)) + units[group];
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFileNameWithoutExt(String path) {
        return getFileNameWithoutExtension(path);
    }

    /**
     * The extension after the last dot, without the dot; "" when none.
     */
    public static String getFileSuffix(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    // ---- network prompts ----

    /**
     * The user's offline mode setting.
     */
    public static boolean isOfflineMode() {
        return NetworkUtils.isOfflineMode(ctx());
    }

    public static boolean isOfflineMode(Context context) {
        return isOfflineMode();
    }

    public static boolean isNetworkAllowed() {
        return !isOfflineMode();
    }

    /**
     * The dialog that offers to leave offline mode.
     */
    public static void showDefaultDialog(Context context) {
        if (context == null) {
            return;
        }
        new com.zaltatro.common.base.DialogOfflineSetting(context).show();
    }

    public static void showOfflineModeDialog(Context context) {
        showDefaultDialog(context);
    }

    public static void showOfflineModeTip(Context context) {
        showDefaultDialog(context);
    }

    /**
     * Told when an action needs online mode (AdConfig.isAdFreeUser is the net-mode check): shows
     * the offline-mode dialog, as the other offline tips do.
     */
    public static void showNotAllowedTip(Context context) {
        showDefaultDialog(context);
    }

    public static void showNetModeDialog(Context context) {
        showDefaultDialog(context);
    }

    public static void showOfflineDialog(Context context) {
        showDefaultDialog(context);
    }

    public static void showOfflineDialog(Context context, com.zaltatro.common.base.DialogOfflineSetting.ButtonClickListener listener) {
        showOfflineSettingDialog(context, listener);
    }

    /**
     * The offline dialog with its right button texts, flow-dialog listener, options bits and browse-skin
     * flag (DialogOfflineSetting's full constructor; the left button keeps its default text).
     */
    public static void showOfflineDialog(Context context, com.zaltatro.common.base.DialogOfflineSetting.ButtonClickListener listener,
            DialogInterface.OnDismissListener dismissListener, android.util.Pair<String, String> rightBtnText,
            com.zaltatro.common.base.NewDialogFlowDialog.OnDialogClickListener dialogClickListener, int options, boolean isBrowseSkinVersion) {
        if (context == null) {
            return;
        }
        com.zaltatro.common.base.DialogOfflineSetting dialog = new com.zaltatro.common.base.DialogOfflineSetting(context,
                context.getString(com.zaltatro.common.R.string.offline_close_text), rightBtnText, isBrowseSkinVersion, dialogClickListener, options);
        if (listener != null) {
            dialog.setButtonClickListener(listener);
        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }

    public static void showOfflineSettingDialog(Context context, com.zaltatro.common.base.DialogOfflineSetting.ButtonClickListener listener) {
        showOfflineSettingDialogOnDismiss(context, listener, null);
    }

    public static void showOfflineSettingDialogOnDismiss(Context context,
            com.zaltatro.common.base.DialogOfflineSetting.ButtonClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        if (context == null) {
            return;
        }
        com.zaltatro.common.base.DialogOfflineSetting dialog = new com.zaltatro.common.base.DialogOfflineSetting(context);
        if (listener != null) {
            dialog.setButtonClickListener(listener);
        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }

    public static void showDefaultDialogWithListener(Context context,
            com.zaltatro.common.base.DialogOfflineSetting.ButtonClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        showOfflineSettingDialogOnDismiss(context, listener, dismissListener);
    }

    public static void showNoNetworkToast(Context context) {
        ToastUtil.showToast(context != null ? context : ctx(), "网络未连接，请检查网络设置");
    }

    public static void showNoNetworkTip(Context context) {
        showNoNetworkToast(context);
    }

    /**
     * True when the network is there and the app is online; otherwise tells the user why (no
     * network toast, or the offline-mode dialog) and answers false.
     */
    public static boolean checkNetworkState(Context context) {
        if (!isNetworkAvailable(context)) {
            showNoNetworkToast(context);
            return false;
        }
        if (isOfflineMode()) {
            showDefaultDialog(context);
            return false;
        }
        return true;
    }

    public static boolean checkNetwork(Context context) {
        return checkNetworkState(context);
    }

    public static boolean checkNetworkAvailable(Context context) {
        return checkNetworkState(context);
    }

    public static boolean checkAvailable(Context context) {
        return checkNetworkState(context);
    }

    public static boolean checkNetworkMode(Context context) {
        return checkNetworkState(context);
    }

    /**
     * Asks before going on over a mobile network: the dialog's confirm button (labelled
     * confirmText) runs the listener.
     */
    public static void showFlowTipsWithListener(Context context, String confirmText, final View.OnClickListener listener) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("当前为移动网络，继续将消耗流量")
                .setNegativeButton("取消", null)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                })
                .show();
    }

    // ---- clicks ----

    /**
     * Lets through one click per 500 ms for a key; quicker repeats are refused.
     */
    public static synchronized boolean isClickAllowed(Context context, String key) {
        long now = SystemClock.elapsedRealtime();
        if (TextUtils.equals(key, lastClickKey) && now - lastClickTime < 500L) {
            return false;
        }
        lastClickKey = key;
        lastClickTime = now;
        return true;
    }

    public static boolean canHandleClick(Context context) {
        return isClickAllowed(context, "click");
    }

    public static void disableViewTemporarily(final View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    // ---- keyboard ----

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) (context != null ? context : ctx()).getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = imm(activity);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public static void hideSoftKeyboardForView(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideSoftKeyboardForView(context, view);
    }

    /** The soft keyboard is up: the input method is taking text for a focused editor. */
    public static boolean isSoftKeyboardShown() {
        InputMethodManager imm = imm(null);
        return imm != null && imm.isAcceptingText();
    }

    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftKeyboardForView(Context context, View view) {
        showSoftKeyboard(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        showSoftKeyboard(context, view);
    }

    // ---- title and status bar ----

    public static int getTitleBarHeight() {
        TypedValue tv = new TypedValue();
        Context context = ctx();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return dipToPx(48f);
    }

    public static int getTitleBarHeightWithStatus(Context context) {
        return getTitleBarHeight() + getStatusBarHeight(context);
    }

    /**
     * Under a translucent status bar, moves the view's content below it: top padding grows by the
     * status bar height and a fixed height grows with it.
     */
    public static void adjustStatusBarView(View view, Context context) {
        if (view == null) {
            return;
        }
        int statusBar = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBar;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBar, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setTitleBarLayoutParams(View titleBar, Context context, Object parent) {
        adjustStatusBarView(titleBar, context);
    }

    public static void setMainTitleBarLayoutParams(View titleBar, Context context, Object parent) {
        adjustStatusBarView(titleBar, context);
    }

    public static void adjustStatusBarHeight(View view, Context context, Object parent) {
        adjustStatusBarView(view, context);
    }

    /**
     * With spacer, sets the view's height to the status bar height (the pages' adjustStatusBar
     * spacers); otherwise the view is a page's layout, whose content moves below the status bar
     * (SelectLyricActivity's page layout).
     */
    public static void adjustStatusBar(View view, Context context, boolean spacer) {
        if (view == null) {
            return;
        }
        if (!spacer) {
            adjustStatusBarPadding(view, context, false);
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = getStatusBarHeight(context);
            view.setLayoutParams(lp);
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void applyStatusBarOffset(View view, Context context, boolean spacer) {
        adjustStatusBar(view, context, spacer);
    }

    /**
     * Adds the status bar height to the top padding; with includeHeight the fixed height grows too.
     */
    public static void adjustStatusBarPadding(View view, Context context, boolean includeHeight) {
        if (view == null) {
            return;
        }
        int statusBar = getStatusBarHeight(context);
        if (includeHeight) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBar;
                view.setLayoutParams(lp);
            }
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBar, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void clearFullscreenFlag(Activity activity) {
        setFullScreen(activity, false);
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static Object getDisplayCutout(Window window) {
        if (Build.VERSION.SDK_INT < 28 || window == null) {
            return null;
        }
        android.view.WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /**
     * Appends the GDT ad SDK's marker to the web view's user agent (pages that serve GDT ads ask
     * for it). The ad SDK here is the stand-in, which gives no marker, so the user agent stays as
     * it is.
     */
    public static void appendGdtUserAgent(android.webkit.WebView webView) {
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean canShowDialog(Context context) {
        return context instanceof Activity ? !isActivityInvalid((Activity) context) : context != null;
    }

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNotBlackText(Context context) {
        return isDarkMode(context);
    }

    // ---- packages, intents, permissions ----

    /** Whether the QQ app is installed. */
    public static boolean checkMobileQQ(Context context) {
        return isPackageInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            (context != null ? context : ctx()).getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isAppInstalled(String packageName) {
        return isPackageInstalled(ctx(), packageName);
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isLauncherIntent(Intent intent) {
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static boolean startActivity(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.logErrorPair(TAG, "startActivity failed: " + e);
            return false;
        }
    }

    public static void openBrowser(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void openMarketDetails(Context context, String packageName) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void openAppMarket(Context context, String packageName) {
        openMarketDetails(context, packageName);
    }

    public static void launchWeChat(Context context) {
        Intent intent = getLaunchIntent(context, "com.tencent.mm");
        if (intent != null) {
            startActivity(context, intent);
        }
    }

    public static void openWeChat(Context context) {
        launchWeChat(context);
    }

    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(context, intent);
    }

    public static void installApkV2(Context context, String apkPath) {
        installApk(context, apkPath);
    }

    public static void launchSystemInstaller(Context context, String apkPath) {
        installApk(context, apkPath);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm == null || nm.areNotificationsEnabled();
    }

    public static boolean canPostNotification(Context context) {
        if (Build.VERSION.SDK_INT >= 33 && !hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
            return false;
        }
        return isNotificationEnabled(context);
    }

    public static boolean canPostNotificationOnChannel(Context context, String channelId) {
        if (!canPostNotification(context)) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.NotificationChannel channel = nm == null ? null : nm.getNotificationChannel(channelId);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    public static void tryOpenNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!startActivity(context, intent)) {
            startActivity(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
        }
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean checkOverlayPermission(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        return canDrawOverlays(context);
    }

    @SuppressWarnings("WrongConstant")
    public static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            Class<?> cls = Class.forName("android.app.StatusBarManager");
            cls.getMethod("collapsePanels").invoke(service);
        } catch (Throwable e) {
            DebugLog.logErrorPair(TAG, "collapseStatusBar: " + e);
        }
    }

    // ---- text ----

    /** Whether trace reports (EasyTrace function traces) are sent: the user's trace switch setting. */
    public static boolean isTraceEnabled() {
        return com.zaltatro.common.setting.CommonSettingPrefs.getInstance().isTraceSwitchOn();
    }

    public static String getStackTraceText(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String stackTraceToHtml(Throwable t) {
        return TextUtils.htmlEncode(getStackTraceText(t)).replace("\n", "<br/>");
    }

    public static String floatsToString(float[] values) {
        return Arrays.toString(values);
    }

    public static String bytesToString(byte[] values) {
        return Arrays.toString(values);
    }

    public static boolean textEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * null for null or the text "null".
     */
    public static String nullIfNullString(String value) {
        return value == null || "null".equals(value) ? null : value;
    }

    /**
     * The longest head of text that fits maxWidth when drawn with paint.
     */
    public static String truncateText(Paint paint, String text, float maxWidth) {
        if (text == null || paint.measureText(text) <= maxWidth) {
            return text;
        }
        int count = paint.breakText(text, true, Math.max(0f, maxWidth), null);
        return text.substring(0, count);
    }

    /**
     * The longest head of text whose UTF-8 encoding is at most maxBytes bytes.
     */
    public static String truncateToByteLength(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (bytes + len > maxBytes) {
                return text.substring(0, i);
            }
            bytes += len;
            i += Character.charCount(cp);
        }
        return text;
    }

    public static <T> List<T> arrayToList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    public static String concatToString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String describeObject(Object object) {
        return object == null ? "null" : object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    public static String getPageTag(Object page) {
        return describeObject(page);
    }

    // ---- common request parameters ----

    /**
     * The common request parameters in one holder, read back through its getters: hash value =
     * app version code, play url = channel id, file name = network type, lyric url = machine id,
     * cover url = model (every reader sends it as "model"), file path = screen "width*height",
     * bitrate = SDK level, singer name = system info, song name = device id, album name = OS release.
     */
    public static com.zaltatro.common.entity.SongInfo2 getCommonEntity(Context context) {
        Context c = context != null ? context : ctx();
        int[] screen = getScreenSize(c);
        return new com.zaltatro.common.entity.SongInfo2(getDeviceId(c), Build.VERSION.RELEASE, getChannelId(c),
                String.valueOf(getVersionCode(c)), getSystemInfo(), Build.VERSION.SDK_INT, Build.MODEL, getMid(c),
                getNetworkType(c), screen[0] + "*" + screen[1]);
    }

    public static com.zaltatro.common.entity.SongInfo2 getClientInfo(Context context) {
        return getCommonEntity(context);
    }

    /**
     * The parts joined without separator (the text a request signature is made from).
     */
    public static String concat(String[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    public static String formatDate(String pattern, long timeMillis) {
        return new java.text.SimpleDateFormat(pattern, Locale.getDefault()).format(new java.util.Date(timeMillis));
    }

    public static String getStackTraceTextLimited(Throwable t, int maxFrames) {
        if (t == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(t.toString());
        StackTraceElement[] frames = t.getStackTrace();
        for (int i = 0; i < frames.length && i < maxFrames; i++) {
            sb.append("\n\tat ").append(frames[i]);
        }
        return sb.toString();
    }

    public static String readRawResourceAsString(Context context, int rawRes, String charset) {
        java.io.InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawRes);
            byte[] bytes = FileUtil.readBytes(in);
            return bytes == null ? null : new String(bytes, java.nio.charset.Charset.forName(charset));
        } catch (Exception e) {
            return null;
        } finally {
            FileUtil.closeQuietly(in);
        }
    }

    public static android.graphics.Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String insertSizeIntoUrl(String url, int size) {
        return StringUtils2.getSizedImageUrl(url, size);
    }

    /** The image url with its {size} placeholder filled for the screen width (in px). */
    public static String getImageUrl(Context context, String url) {
        return StringUtils2.getSizedImageUrl(url, getScreenWidth(context));
    }

    // ---- more network forms ----

    public static boolean isNetNetwork() {
        return isNetworkAvailable(ctx());
    }

    public static boolean isNetNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvalidNetSetting(Context context) {
        return NetworkUtils.isValidNetSetting(context);
    }

    /**
     * Uploads go out only with a connection and offline mode off.
     */
    public static boolean canUpload(Context context) {
        return NetworkUtils.isValidNetSetting(context);
    }

    public static boolean checkNetworkSimple(Context context, boolean unused) {
        return checkNetworkState(context);
    }

    /**
     * As checkNetworkState; with wifiOnly a mobile connection is refused too.
     */
    public static boolean checkNetworkWifi(Context context, boolean wifiOnly, boolean quiet) {
        if (!isNetworkAvailable(context)) {
            if (!quiet) {
                showNoNetworkToast(context);
            }
            return false;
        }
        if (isOfflineMode()) {
            if (!quiet) {
                showDefaultDialog(context);
            }
            return false;
        }
        return !wifiOnly || isWifiNetwork(context);
    }

    public static boolean checkNetworkNoWifi(Context context, boolean wifiOnly, boolean quiet, boolean unused) {
        return checkNetworkWifi(context, wifiOnly, quiet);
    }

    public static boolean checkNetworkAndWifi(Context context, boolean wifiOnly, boolean quiet, boolean unused1, boolean unused2) {
        return checkNetworkWifi(context, wifiOnly, quiet);
    }

    public static boolean checkNetworkAndMode(Context context, boolean wifiOnly, boolean quiet, boolean unused1, boolean unused2) {
        return checkNetworkWifi(context, wifiOnly, quiet);
    }

    /**
     * The MAC address of the wifi interface, upper or lower case hex joined with ':'.
     */
    public static String getMacAddress(boolean upperCase) {
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.ROOT, upperCase ? "%02X" : "%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // ---- more device forms ----

    public static boolean isMeizuDevice() {
        return brandIs("meizu");
    }

    public static boolean isOppoFoldDevice() {
        return isOppoDevice() && isFoldScreen();
    }

    public static boolean isLargeScreenDevice() {
        return isTablet();
    }

    public static boolean isSystemDarkMode(Context context) {
        return isDarkMode(context);
    }

    /**
     * Night mode forced on the app from outside its skin: the user lets the app follow the
     * system's night mode and the system is dark (the skin itself may be a day skin).
     */
    public static boolean isForceNightMode() {
        Context context = AppState.getContext();
        return context != null
                && com.zaltatro.common.setting.CommonSettingPrefs.getInstance().isFollowSystemNightMode()
                && isDarkMode(context);
    }

    public static boolean isActivityValid(Activity activity) {
        return !isActivityInvalid(activity);
    }

    public static boolean canShare(Activity activity) {
        return !isActivityInvalid(activity);
    }

    public static boolean isTranslucentNavigation(Activity activity) {
        return activity != null && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
    }

    public static int getScreenType(Activity activity) {
        return getScreenOrientation(activity);
    }

    public static String getPhoneInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " android" + Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return getPhoneInfo();
    }

    public static String getDebugInfo() {
        return getPhoneInfo() + " sdk" + Build.VERSION.SDK_INT + " " + getScreenWidth() + "x" + getScreenHeight();
    }

    public static int getToolBarHeight(Context context) {
        return getTitleBarHeight();
    }

    public static int getTitleHeight() {
        return getTitleBarHeight();
    }

    public static boolean isInternalBuild() {
        return isGrayChannel();
    }

    public static boolean isInternalVersion() {
        return isGrayChannel();
    }

    public static boolean isDebugMode() {
        return DebugLog.anyLogEnabled;
    }

    public static boolean isReportEnabled() {
        return DebugLog.getReportLogEnabled();
    }

    public static boolean hasSdcard() {
        return isExternalStorageMounted();
    }

    public static boolean isSpaceNotEnough() {
        return isNoEnoughSpace();
    }

    public static int getMaxVolume(Context context) {
        return getMaxMusicVolume(context);
    }

    public static int getCurrentVolume(Context context) {
        return getCurrentMusicVolume(context);
    }

    /**
     * Music volume as a share of its maximum, 0..1.
     */
    public static float getVolumeScale() {
        int max = getMaxMusicVolume(ctx());
        return max <= 0 ? 0f : getCurrentMusicVolume(ctx()) / (float) max;
    }

    public static int getNotificationImageSize(Context context) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
    }

    public static boolean supportsMediaCodec() {
        try {
            return new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos().length > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Opens this app from outside (its launcher activity).
     */
    public static void launchKGApp(Context context) {
        Intent intent = getLaunchIntent(context, context.getPackageName());
        if (intent != null) {
            startActivity(context, intent);
        }
    }

    /** The screen is on and not locked: the callers show their dialogs only then. */
    public static boolean isExternalDisplayActive(Context context) {
        return isScreenOn(context) && !isKeyguardLocked(context);
    }

    // ---- login ----

    public static void startLogin(Context context) {
        com.zaltatro.android.common.utils.KGSystemUtil.startLoginFragment(context, false, "");
    }

    public static void gotoLogin(Context context) {
        startLogin(context);
    }

    public static void startLoginActivity(Activity activity) {
        startLogin(activity);
    }

    public static void startLoginGuide(Activity activity) {
        startLogin(activity);
    }

    // ---- mobile-data prompts used by the offline dialog ----

    /**
     * The follow-up prompt can show: the host is alive and the connection is mobile data.
     */
    public static boolean canShowSettingDialog(Context context) {
        return canShowDialog(context) && isMobileNetwork(context);
    }

    /**
     * Asks before using mobile data: confirming (labelled with the pair's first text) gives the
     * listener option 0, cancelling calls onNegativeClick. The last argument is the caller's
     * option bit 2, which this plain dialog does not use.
     */
    public static void showFlowTipsDialogInternal(Context context, android.util.Pair<String, String> labels, int type,
            final com.zaltatro.common.base.NewDialogFlowDialog.OnDialogClickListener listener, boolean optionBit2) {
        if (!canShowDialog(context)) {
            return;
        }
        String confirm = labels != null && labels.first != null ? labels.first : "继续";
        new AlertDialog.Builder(context)
                .setMessage("当前为移动网络，继续将消耗流量")
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionClick(0);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNegativeClick();
                        }
                    }
                })
                .show();
    }

    public static void showFlowTipsDialog(Context context, String confirmText, int type,
            com.zaltatro.common.base.NewDialogFlowDialog.OnDialogClickListener listener) {
        showFlowTipsDialogInternal(context, new android.util.Pair<String, String>(confirmText, confirmText), type, listener, false);
    }

    // ---- more prompts ----

    /**
     * An empty options menu, for callers that fill and show one themselves.
     */
    public static android.view.Menu getMenu(Context context) {
        return new android.widget.PopupMenu(context, new View(context)).getMenu();
    }

    /**
     * The offline dialog offering to go on browsing; options as DialogOfflineSetting takes them.
     */
    public static void showContinueBrowseDialog(Context context, int options) {
        if (context == null) {
            return;
        }
        new com.zaltatro.common.base.DialogOfflineSetting(context,
                new android.util.Pair<String, String>("继续浏览", "继续浏览"), null, options).show();
    }

    public static void showNetworkRestrictedDialog(Context context) {
        showDefaultDialog(context);
    }

    /**
     * The dialog that offers to turn off the wifi-only setting.
     */
    public static void showOnlyWifiDialog(Context context) {
        if (context == null) {
            return;
        }
        com.zaltatro.common.base.DialogOfflineSetting dialog = new com.zaltatro.common.base.DialogOfflineSetting(context);
        dialog.setCloseWifiMode(true);
        dialog.show();
    }

    public static void showWifiOnlyDialog(Context context) {
        showOnlyWifiDialog(context);
    }

    /**
     * Why a request can't go out: no connection, or offline mode; "" when it can.
     */
    public static String getNetworkErrorTip(Context context) {
        if (!isNetworkAvailable(context)) {
            return "网络未连接，请检查网络设置";
        }
        if (isOfflineMode()) {
            return "当前处于离线模式";
        }
        return "";
    }

    public static void handleNetworkDisallowed(Context context) {
        checkNetworkState(context);
    }

    // Int forms, for Kotlin callers that pass an Int (Kotlin does not widen Int to Float).

    public static int dipToPx(int dip) {
        return dipToPx((float) dip);
    }

    public static int dp2px(int dip) {
        return dipToPx((float) dip);
    }

    public static int dip2px(int dip) {
        return dipToPx((float) dip);
    }

    public static int dpToPx(int dip) {
        return dipToPx((float) dip);
    }

    public static int pxToDip(int px) {
        return pxToDip((float) px);
    }

    /** A deliberate no-op. */
    public static void doNothing() {
    }

    /** The network type name ("wifi", "4G", ...). */
    public static String getNetworkTypeName(Context context) {
        return getNetworkType(context);
    }

    /** Whether the lock screen (keyguard) is showing now. */
    public static boolean isKeyguardLocked(Context context) {
        android.app.KeyguardManager km = (android.app.KeyguardManager) (context != null ? context : ctx())
                .getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /**
     * The WebView core named by a user agent: the major version of its Chrome engine
     * ("Chrome/NN."), 0 when the user agent names none.
     */
    public static int getWebViewCoreType(String ua) {
        if (TextUtils.isEmpty(ua)) {
            return 0;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Chrome/(\\d+)").matcher(ua);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /**
     * Parental (young) mode check before a feature that young mode forbids. Returns true, the
     * feature is blocked, while young mode is on (a parental password set and not overdue); with
     * showToast the given message tells the user why. The callback declares nothing to call and
     * the last flag is not read here.
     */
    public static boolean checkParentalMode(Context context, String message,
            com.zaltatro.android.app.setting.ParentalPatternStateCallback callback, boolean showToast, boolean unusedFlag) {
        if (!com.zaltatro.common.youngmode.YoungModeManager.isYoungModeAvailable()) {
            return false;
        }
        if (showToast && message != null) {
            ToastUtil.showToast(context != null ? context : ctx(), message);
        }
        return true;
    }

    /**
     * Draws the watermark over a photo taken for identity checks and returns the marked bitmap (the
     * same one when it is mutable, else a mutable copy). The text is the calling app's label, drawn
     * half-transparent across the centre; rotated90 turns it by 90 degrees, as the camera preview
     * shows it over a raw camera frame.
     */
    public static android.graphics.Bitmap drawMaskOnBitmap(Context context, android.graphics.Bitmap bitmap, boolean rotated90) {
        if (bitmap == null || context == null) {
            return bitmap;
        }
        android.graphics.Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        if (out == null) {
            return bitmap;
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        int width = out.getWidth();
        int height = out.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80FFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(width, height) / 12f);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        canvas.save();
        if (rotated90) {
            canvas.rotate(90, width / 2f, height / 2f);
        }
        canvas.drawText(String.valueOf(label), width / 2f, height / 2f, paint);
        canvas.restore();
        return out;
    }
    /**
     * Whether the device can run the player. KGPlayerManager keeps the result in deviceSupported
     * but reads it nowhere, so every device that runs the app counts as supported.
     */
    public static boolean checkDeviceSupport() {
        return true;
    }

    /**
     * Whether the process with the given pid runs a service in the foreground. The class names of
     * the process's running services (with their foreground flag) are appended to info.
     */
    @SuppressWarnings("deprecation")
    public static boolean hasForegroundService(Context context, int pid, StringBuilder info) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        boolean found = false;
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.pid != pid || service.service == null) {
                continue;
            }
            if (info != null) {
                info.append(' ').append(service.service.getClassName()).append('=').append(service.foreground);
            }
            found |= service.foreground;
        }
        return found;
    }

    /**
     * Whether a reloaded queue resumes playback by itself: the "auto_play_reload" flag of the
     * app's default preferences, off unless set.
     */
    public static boolean isAutoPlayReloadEnabled(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("auto_play_reload", false);
    }

    /**
     * Queue hash that, unlike RecentQueueListManager.wrappersHash, leaves the mix ids out: the MD5
     * over each song's file mix id (file mode) or music hash, in queue order.
     */
    public static String getQueueHashAlt(com.zaltatro.framework.service.entity.KGTalleRel[] wrappers) {
        StringBuilder builder = new StringBuilder();
        if (wrappers != null) {
            for (com.zaltatro.framework.service.entity.KGTalleRel wrapper : wrappers) {
                if (wrapper == null) {
                    continue;
                }
                if (wrapper.isKgFileMode()) {
                    builder.append(wrapper.getFileMixId());
                } else if (wrapper.getMusic() != null) {
                    builder.append(wrapper.getMusic().getHashValue());
                }
            }
        }
        return new Md5Hasher().hash(builder.toString());
    }

    /** The flag a fetched song records of the client that fetched it: this client's version code (0 when unknown). */
    public static int getClientFlag() {
        return getVersionCode(AppState.getContext());
    }

    /** State of the OPPO volume check (AudioVolumeCheckHelper's): 1 on an OPPO-family device, else 0. */
    public static int getOppoVolumeState() {
        return isOppoFamilyDevice() ? 1 : 0;
    }

    /** The level that check reads: music volume as a share of its maximum. */
    public static float getOppoVolumeLevel() {
        return getVolumeScale();
    }

    /**
     * After a failed native-library load with no libraries installed: whether the user must download
     * the app again rather than reinstall it. Reading: reinstalling needs the installed APK file, so
     * a download is asked for when that file (ApplicationInfo.sourceDir) is missing or unreadable.
     */
    public static boolean shouldRedownloadApk() {
        String apkPath = AppState.getContext().getApplicationInfo().sourceDir;
        return apkPath == null || !new File(apkPath).canRead();
    }

    /**
     * The encrypted "user" request parameter: "kguid=<user id>&token=<token>&appid=<app id>" run
     * through NativeCrypto, built as HornetSender builds it. The app id comes from config and falls
     * back to versionCode.
     */
    public static String buildKguidTokenParams() {
        String appId = app.realtime.ConfigManager2.getInstance().getString(com.zaltatro.common.config.CommonConfigKeys.tunedAppId);
        String plain = "kguid=" + app.user.CommonEnvManager.getUserId()
                + "&token=" + app.user.CommonEnvManager.getUnicomAccountTokenOrName()
                + "&appid=" + (TextUtils.isEmpty(appId) ? String.valueOf(versionCode) : appId);
        return com.zaltatro.common.player.kugouplayer.NativeCrypto.encrypt(plain.getBytes());
    }

    /**
     * Lays a top bar out under the status bar: its height becomes height plus the status bar
     * height, and its margins left/top/right/bottom (when the layout params take margins).
     */
    public static void adjustStatusBarLayout(View view, Context context, int height, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height + getStatusBarHeight(context);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
        }
        view.setLayoutParams(lp);
    }

    /**
     * The version code a debug build reports instead of its own (DefaultPrefs, with
     * isDebugVersionCodeEnabled); 0 when none was set.
     */
    public static int getDebugVersionCode() {
        return com.zaltatro.common.setting.DefaultPrefs.getInstance().getInt("KEY_DEBUG_VERSION_CODE", 0);
    }

    /** MIUI V10 or V11 (ro.miui.ui.version.name). */
    public static boolean isV10OrV11() {
        String name = getMiuiVersionName();
        return "V10".equalsIgnoreCase(name) || "V11".equalsIgnoreCase(name);
    }

    /**
     * Server switch for the share library's probe hash (a fixed hash added to each report until it
     * is seen shared); off unless the server turns it on.
     */
    public static boolean isProbeHashEnabled() {
        return app.realtime.ConfigManager2.getInstance().getBoolean(new com.zaltatro.common.config.ConfigKey("listen.switchparam.p2p_probe_hash"), false);
    }

    /**
     * Server switch for the feedback attachment upload limits (off wifi: nothing in offline mode,
     * nothing over 2 MB); on unless the server turns it off.
     */
    public static boolean isUploadLimitEnabled() {
        return app.realtime.ConfigManager2.getInstance().getBoolean(new com.zaltatro.common.config.ConfigKey("listen.switchparam.feedback_upload_limit"), true);
    }

    /**
     * The offline dialog with the pair as its continue texts (DialogOfflineSetting, as
     * DownloadSongHelper's resume dialog): its option leaves offline mode, then the flow listener
     * hears option 0 (on mobile data after the flow prompt's confirm).
     */
    public static void showOptionDialog(Context context, com.zaltatro.common.base.DialogOfflineSetting.ButtonClickListener listener, android.content.DialogInterface.OnDismissListener onDismissListener,
                                        android.util.Pair<String, String> options, com.zaltatro.common.base.NewDialogFlowDialog.OnDialogClickListener dialogClickListener) {
        showOfflineDialog(context, listener, onDismissListener, options, dialogClickListener, 0, false);
    }

    /**
     * Tells the web page that started a share how it ended: status "1" shared, "0" not; type is
     * the share platform code the caller passes (e.g. "01", "03", "05"). Sent as a broadcast carrying
     * the extras "status" and "type" that the page's share-status call reads.
     */
    public static void sendX5Share(String status, String type) {
        Intent intent = new Intent("com.zaltatro.android.action.x5_share_status");
        intent.putExtra("status", status);
        intent.putExtra("type", type);
        app.broadcast.BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * The HarmonyOS compatibility environment (the one OhosToast serves), where other apps cannot
     * be found through the package manager, so install checks of a partner app are skipped there.
     */
    public static boolean isZhuoYiTongEnv() {
        return DeviceInfoUtils.isOhosSystem();
    }

    /**
     * Network up and offline mode off: a pay order may be started (quiet form of
     * checkNetworkState, no toast or dialog).
     */
    public static boolean isReady() {
        return isNetworkAvailable() && isNetworkAllowed();
    }

    /**
     * Appends the app's user agent marker to the web view, as the VIP web pages do, unless the
     * page is locked; a marker already there is not added again.
     */
    public static void setUserAgentSuffix(android.webkit.WebView webView, boolean locked) {
        if (webView == null || locked) {
            return;
        }
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent != null && userAgent.contains(WEB_UA_SUFFIX)) {
            return;
        }
        webView.getSettings().setUserAgentString(userAgent + WEB_UA_SUFFIX);
    }

    /** The marker VipWebviewDialogFragment and ValbeNiaWebFragment append to the user agent. */
    private static final String WEB_UA_SUFFIX = " /kugouandroid";

    /**
     * While the app is exiting, or while a song is loaded or playing (the state refresh that
     * follows shows it), the playing bar is not reset to its default look.
     */
    public static boolean shouldSkipResumeState() {
        return AppState.isExiting() || PlaybackServiceUtil.getPlayingWrapper() != null
                || PlaybackServiceUtil.getPlayingId() > 0 || PlaybackServiceUtil.isPlayingNow();
    }

    /**
     * The app's top activity hides the status bar (full-screen window flag or full-screen system
     * UI flag); false when no activity is shown.
     */
    public static boolean isTopActivityImmersive() {
        Activity activity = com.zaltatro.common.exit.ActivityHolder.getInstance().getTopActivity();
        if (isActivityInvalid(activity) || activity.getWindow() == null) {
            return false;
        }
        Window window = activity.getWindow();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return true;
        }
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }

    /**
     * True when the view is shown in portrait, false in landscape, null when there is no view or
     * its orientation is not known.
     */
    public static Boolean getViewOrientation(View view) {
        if (view == null) {
            return null;
        }
        int orientation = view.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Boolean.TRUE;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Scans the storage volumes again, so their free and total sizes are current.
     */
    public static void refreshStorageInfo() {
        app.storage2.StorageCacheManager.getInstance().scanVolumes();
    }

    /**
     * A song can be sent in this format when the format is named and the song has a hash.
     */
    public static boolean isSupportedAudioFormat(String format, String hash) {
        return !TextUtils.isEmpty(format) && !TextUtils.isEmpty(hash);
    }
}
