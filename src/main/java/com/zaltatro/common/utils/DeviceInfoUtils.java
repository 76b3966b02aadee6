/*
 * Static helpers for an Android app. They cover vendor and platform detection, mostly by
 * reflection that falls back to false or zeros, plus screen size and unit conversion, network and
 * headset state, keyboard control, drawable and color-state builders, and lazily cached feature
 * flags. State lives only in static fields: three Boolean caches stay null until their getters
 * first compute them, and one lastClickTime is shared by both debounce checks. Network checks ask
 * NetworkUtils for the active network info before ConnectivityManager. Several methods only
 * forward to SystemUtils, DeviceInfo2 or another method here.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CheckResult;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.PaneWidthHelper;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import app.context2.AppState;
import app.context2.NetworkUtils;
import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import device.info.DeviceInfo2;
import prefs.PrefsReader;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceInfoUtils {
    /**
     * Null until isAodPlaylistSupported first computes it; after that the method returns this
     * cached value for the life of the process.
     */
    private static Boolean aodPlaylistSupported = null;
    /**
     * Lazy caches for isGqEnabled and isHqEnabled; once set, later changes to the remote config
     * are not seen by those methods.
     */
    private static Boolean gqEnabled;
    private static Boolean hqEnabled;
    /**
     * Shared by isClickIntervalElapsed and isIntervalElapsed, so a call to either restarts the
     * window for both. It starts at 0, so the first call of either sees a gap of the whole epoch
     * time and returns true.
     */
    private static long lastClickTime;

    /**
     * Builds a progress bar look from two rounded shapes of the same size and radius. The progress
     * shape is wrapped in a ClipDrawable so the bar's level decides how much of it shows. The
     * layer ids let a ProgressBar find its background and progress layers. The array holds the
     * combined drawable first, then the raw progress and background shapes, so a caller can
     * recolor them later.
     */
    public static Drawable[] createProgressDrawables(int progressColor, int backgroundColor, int width, int height, float radius) {
        GradientDrawable progress = new GradientDrawable();
        progress.setCornerRadius(radius);
        progress.setColor(progressColor);
        progress.setSize(width, height);
        ClipDrawable clip = new ClipDrawable(progress, 3, 1);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(backgroundColor);
        background.setSize(width, height);
        Drawable[] layers = {background, clip};
        LayerDrawable combinedDrawable = new LayerDrawable(layers);
        combinedDrawable.setId(0, android.R.id.background);
        combinedDrawable.setId(1, android.R.id.progress);
        Drawable[] result = {combinedDrawable, progress, background};
        return result;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int[] getDisplaySize(Context context) {
        return DeviceInfo2.getScreenSize(context);
    }

    public static int getActivityStatusBarHeight(Activity activity) {
        // A null activity gives 0 rather than delegating.
        if (activity != null) {
            return SystemUtils.getStatusBarTop(activity);
        }
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform's own status bar dimension by name; getIdentifier returns 0 when
        // it is absent, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Any failure of the package lookup returns 1 instead of throwing.
     */
    public static int getVersionCode(Context context) {
        try {
            String pkgName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    public static String getVersionName(Context context) {
        try {
            String pkgName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Calls a vendor static method by reflection, passing the class object as a receiver that a
     * static invoke ignores. Any failure, including the class not existing on other devices, is
     * printed and yields false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]);
            if (hasNotchInScreen != null) {
                ret = ((Boolean) hasNotchInScreen.invoke(HwNotchSizeUtil, new Object[0])).booleanValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads a vendor static boolean field reflectively with a null receiver; a missing class or
     * field, or a null value, gives false.
     */
    public static boolean isFlymeFringeDevice() {
        Boolean isFrineDevice = null;
        try {
            isFrineDevice = (Boolean) Class.forName("flyme.config.FlymeFeature").getDeclaredField("IS_FRINGE_DEVICE").get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFrineDevice == null ? false : isFrineDevice.booleanValue();
    }

    public static boolean isOppoHeteromorphismScreen(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Scans the vendor class's declared methods for the first whose name matches
     * case-insensitively and invokes it statically with argument 32. No match leaves the result
     * false, and any reflection failure also returns false.
     */
    public static boolean isFtFeatureSupported(Context context) {
        boolean ret = false;
        try {
            Class ftFeatureClz = context.getClassLoader().loadClass("android.util.FtFeature");
            Method[] methods = ftFeatureClz.getDeclaredMethods();
            if (methods == null) {
                return false;
            }
            int a = 0;
            while (true) {
                if (a >= methods.length) {
                    break;
                }
                if (methods[a] == null || !methods[a].getName().equalsIgnoreCase("isFeatureSupport")) {
                    a++;
                } else {
                    ret = ((Boolean) methods[a].invoke(ftFeatureClz, 32)).booleanValue();
                    break;
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isConfigFlagEnabled() {
        return PrefsReader.getInt("", 0) == 1;
    }

    /**
     * Hides the keyboard through the window token of the focused view; with no focused view or an
     * inactive input method it does nothing.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                View view = activity.getCurrentFocus();
                if (imm != null && imm.isActive() && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideSoftInputForView(Context context, View view) {
        try {
            InputMethodManager inputManger = (InputMethodManager) context.getSystemService("input_method");
            // Hides only when the input method is active for this particular view.
            if (inputManger != null && inputManger.isActive(view)) {
                inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the default adapter reports the queried profile as connected. No adapter, or
     * a SecurityException when Bluetooth permission is missing, gives false.
     */
    public static boolean isBluetoothHeadsetConnected() {
        boolean ret = false;
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.getProfileConnectionState(1) == 2) {
                ret = true;
            }
            return ret;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The feature flag alone is not enough: the camera is actually opened, and any failure to open
     * means false. It is released at once so other code can open it.
     */
    public static boolean hasCamera(Context context) {
        Camera camera;
        if (!context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            return false;
        }
        try {
            camera = Camera.open();
        } catch (Exception e) {
            return false;
        }
        if (camera != null) {
            camera.release();
        }
        return true;
    }

    public static boolean isDebugReportEnabled() {
        return AppState.debugBuild && DebugLog.getReportLogEnabled();
    }

    /**
     * Debounce with a fixed 2000 ms window. lastClickTime is updated on every call, even when the
     * result is false, so taps every 1500 ms keep returning false. Math.abs makes a backward clock
     * jump count like a forward one.
     */
    public static boolean isClickIntervalElapsed() {
        long currentClickTime = System.currentTimeMillis();
        boolean result = Math.abs(currentClickTime - lastClickTime) >= 2000;
        lastClickTime = currentClickTime;
        return result;
    }

    /**
     * Same debounce with a caller-given window clamped to at least 500 ms. An interval of 300
     * becomes 500, so a call 400 ms after the previous one returns false. With no Math.abs here, a
     * clock moved backwards gives a negative gap and false.
     */
    public static boolean isIntervalElapsed(long interval) {
        if (interval < 500) {
            interval = 500;
        }
        long currentClickTime = System.currentTimeMillis();
        boolean result = currentClickTime - lastClickTime >= interval;
        lastClickTime = currentClickTime;
        return result;
    }

    /**
     * Whether the class can be loaded decides; a lookup failure is logged and means false.
     */
    public static boolean isOhosSystem() {
        try {
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return false;
        }
    }

    public static boolean isUnknownDevice() {
        boolean isManUnknown;
        String model = Build.MODEL;
        String man = Build.MANUFACTURER;
        if (man == null || !man.equalsIgnoreCase("")) {
            isManUnknown = false;
        } else {
            isManUnknown = true;
        }
        if (isManUnknown || (model != null && model.equalsIgnoreCase(""))) {
            return true;
        }
        return false;
    }

    /**
     * A null context, no connectivity service (the call on null throws and is caught) or no active
     * network all give false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                return info != null && info.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * True only when offline mode is on and the type is not wifi, which includes having no network
     * at all.
     */
    public static boolean shouldLimitMobileNetwork(Context context) {
        boolean offlineMode = CommonDefaultPrefs.getInstance().isOfflineMode();
        boolean isWifi = "wifi".equals(getNetworkType(context));
        return offlineMode && !isWifi;
    }

    /**
     * Estimates the physical diagonal in inches from pixel counts and per-axis dpi. Example:
     * 1080x1920 at 400 dpi gives 2.7 and 4.8 inches, a diagonal of about 5.51, so the result is
     * false against the 6-inch cutoff.
     */
    public static boolean isTablet(Context context) {
        Display dis = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dis.getMetrics(dm);
        double x = Math.pow(((double) dm.widthPixels) / ((double) dm.xdpi), 2.0d);
        double y = Math.pow(((double) dm.heightPixels) / ((double) dm.ydpi), 2.0d);
        if (Math.sqrt(x + y) >= 6.0d) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static void logPlayPageSlide(String tag, String text) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("播放页上下滑动 " + tag, text);
        }
    }

    /**
     * When the play feature is off, false is cached without reading the system setting or
     * reporting. Otherwise the answer needs both an Oppo-family device and the secure setting
     * equal to 1.
     */
    public static boolean isAodPlaylistSupported() {
        Boolean bool = aodPlaylistSupported;
        if (bool != null) {
            return bool.booleanValue();
        }
        if (!PlayConfigUtil.INSTANCE.isFeatureEnabled()) {
            aodPlaylistSupported = false;
            return false;
        }
        aodPlaylistSupported = Boolean.valueOf(SystemUtils.isOppoFamilyDevice() && Settings.Secure.getInt(AppState.getContext().getContentResolver(), "aod_media_support", 0) == 1);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "isOppoDevice=" + SystemUtils.isOppoFamilyDevice() + ",isSupportAodPlayList= " + aodPlaylistSupported);
        }
        // The trace is sent only on the computing call and only on Oppo-family devices, carrying
        // the manufacturer and "1" or "0" for the result.
        if (SystemUtils.isOppoFamilyDevice()) {
            FunctionTraceTask functionTraceTask = new FunctionTraceTask(EasyTraceKeys2.AOD_MEDIA_SUPPORT);
            String str = Build.MANUFACTURER;
            EasyTraceReporter.reportDefault(functionTraceTask.setIvar1(str).setIvar2(aodPlaylistSupported.booleanValue() ? "1" : "0"));
        }
        return aodPlaylistSupported.booleanValue();
    }

    public static boolean hasNavigationBar() {
        Resources rs = AppState.getContext().getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // The platform bool resource is the base value, false when it cannot be found; that value
        // is kept when reading the property by reflection fails.
        boolean hasNavigationBar = id > 0 ? rs.getBoolean(id) : false;
        try {
            // A system property may override the resource value: "1" hides, "0" shows the bar
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String navBarOverride = (String) systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "");
            if ("1".equals(navBarOverride)) {
                return false;
            }
            if ("0".equals(navBarOverride)) {
                return true;
            }
            return hasNavigationBar;
        } catch (Exception e) {
            return hasNavigationBar;
        }
    }

    public static boolean isWifiNetwork(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // Prefers the info from NetworkUtils and asks ConnectivityManager only when that is
            // null. Only type 1 counts, the same type resolveNetworkType reports as wifi.
            NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
            if (info == null) {
                info = connectivityManager.getActiveNetworkInfo();
            }
            if (info == null || info.getType() != 1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ColorStateList uses the first entry whose state set matches, so order matters. The three
     * specific sets map to defaultState, pressedState and defaultState. The empty set last matches
     * every remaining state, making pressedState the fallback.
     */
    public static ColorStateList createColorStateList(int pressedState, int defaultState) {
        int[] colors = {defaultState, pressedState, defaultState, pressedState};
        int[] focused = new int[0];
        int[][] states = {new int[]{16842919, 16842910}, new int[]{16842910, 16842908}, new int[]{16842913}, focused};
        return new ColorStateList(states, colors);
    }

    public static boolean isWiredHeadsetOn3(Context context) {
        return ((AudioManager) context.getSystemService("audio")).isWiredHeadsetOn();
    }

    /**
     * Adds 0.5 before truncating to round to nearest: density 2.75 and 10 dp give 27.5 + 0.5, so
     * 28 px.
     */
    public static int dpToPx(Context context, float dip) {
        return (int) ((context.getResources().getDisplayMetrics().density * dip) + 0.5f);
    }

    /**
     * Read once from remote config with default true, then kept in hqEnabled.
     */
    public static boolean isHqEnabled() {
        if (hqEnabled == null) {
            hqEnabled = Boolean.valueOf(ConfigManager2.getInstance().getBoolean(KGConfigKeys.LOCAL_MATCH_WITH_FILENAME, true));
        }
        return hqEnabled.booleanValue();
    }

    /**
     * Casts the float result, truncating rather than rounding as dpToPx does; null metrics give 0.
     */
    public static int dipToPx(Context context, int dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics != null) {
            return (int) TypedValue.applyDimension(1, (float) dip, metrics);
        }
        return 0;
    }

    /**
     * Rounds the same way as dpToPx: 100 px at density 2.75 is about 36.36, plus 0.5, truncated to
     * 36.
     */
    public static int pxToDp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static <T> boolean isListNotEmpty(List<T> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Read once from remote config with default true, then kept in gqEnabled.
     */
    public static boolean isGqEnabled() {
        if (gqEnabled == null) {
            gqEnabled = Boolean.valueOf(ConfigManager2.getInstance().getBoolean(KGConfigKeys.LOCAL_SCAN_WITH_FILENAME, true));
        }
        return gqEnabled.booleanValue();
    }

    /**
     * Names only the four basic action codes 0 to 3; any other code, such as a pointer action,
     * gives "unknown".
     */
    public static String getTouchActionName(int eventAction) {
        if (eventAction == 0) {
            return "ACTION_DOWN";
        }
        if (eventAction == 1) {
            return "ACTION_UP";
        }
        if (eventAction == 2) {
            return "ACTION_MOVE";
        }
        if (eventAction == 3) {
            return "ACTION_CANCEL";
        }
        return "unknown";
    }

    public static void showSoftInputForView(Context context, View view) {
        try {
            InputMethodManager inputManger = (InputMethodManager) context.getSystemService("input_method");
            // Requests the keyboard only when the input method is already active for this view.
            if (inputManger != null && inputManger.isActive(view)) {
                inputManger.showSoftInput(view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it meets an Activity; a
     * base context that is not a wrapper ends the walk with null.
     */
    public static Activity getActivityFromContext(Context cont) {
        while (cont instanceof ContextWrapper) {
            if (cont instanceof Activity) {
                return (Activity) cont;
            }
            cont = ((ContextWrapper) cont).getBaseContext();
        }
        return null;
    }

    /**
     * Unlike showSoftInputForView, this skips the isActive check and passes flag 2; a null manager
     * throws inside the try and is swallowed.
     */
    public static void showSoftInputForced(Context context, View view) {
        try {
            InputMethodManager inputManger = (InputMethodManager) context.getSystemService("input_method");
            inputManger.showSoftInput(view, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getAvailableMemory() {
        return (int) SystemUtils.getConfiguredTimeout();
    }

    /**
     * Uses scaledDensity, so the user's font scale is included, and rounds as dpToPx does.
     */
    public static int spToPx(Context context, float sp) {
        return (int) ((context.getResources().getDisplayMetrics().scaledDensity * sp) + 0.5f);
    }

    public static String getChannel(Context context) {
        return SystemUtils.getChannel(context);
    }

    /**
     * Negative input gives a blank result and values under 1024 come back as the plain number.
     * Larger values are divided by 1024 as a float and formatted, and any ".00" is removed from
     * the text.
     */
    public static String formatFileSize(@IntRange(from = -2147483648L) long kb) {
        if (kb < 0) {
            return "";
        }
        if (kb < 1024) {
            return kb + "";
        }
        return String.format("", Float.valueOf((((float) kb) * 1.0f) / 1024.0f)).replace(".00", "") + "";
    }

    /**
     * On SDK 29 and above the device id alone is the key; below that, '$' and the getEmptySuffix
     * result are appended.
     */
    public static String getUserKey(Context context) {
        String id = getDeviceId(context);
        if (Build.VERSION.SDK_INT >= 29) {
            return id;
        }
        return id + '$' + DeviceInfoUtils.getEmptySuffix(context, false);
    }

    public static String getUserKeyWithSuffix(Context context) {
        // Always appends '$' and the MAC address, whatever the SDK level.
        return getDeviceId(context) + '$' + SystemUtils.getMacAddress(false);
    }

    public static String getPlatformVersion() {
        return SystemUtils.getSystemProperty("hw_sc.build.platform.version", "");
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo2.getImeiSafe(context);
    }

    public static String getEmptySuffix(Context context, boolean getImsi) {
        return "";
    }

    /**
     * An adaptive pane width takes precedence and is returned even for a null context. Otherwise
     * Display.getSize is called by reflection, falling back to getWidth if that call fails.
     */
    public static int getScreenWidth(Context context) {
        if (PaneWidthHelper.isAdaptive()) {
            return PaneWidthHelper.getRemainingWidth();
        }
        if (context == null) {
            return 0;
        }
        Display d = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        try {
            Point size = new Point();
            Display.class.getMethod("getSize", Point.class).invoke(d, size);
            return size.x;
        } catch (Exception e) {
            return d.getWidth();
        }
    }

    /**
     * Same lookup as getScreenWidth but with no pane-width check, so it reports the display
     * height.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Display d = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        try {
            Point size = new Point();
            Display.class.getMethod("getSize", Point.class).invoke(d, size);
            return size.y;
        } catch (Exception e) {
            return d.getHeight();
        }
    }

    /**
     * Reads a field declared directly on cls, or on the object's class when cls is null;
     * getDeclaredField does not search superclasses. Access is forced before the modifier check.
     * Any Error or Exception returns null and is logged only when report logging is enabled.
     */
    @Nullable
    @CheckResult
    public static Object getConstantFieldValue(Object object, String fieldName, Class cls) {
        if (object == null) {
            return null;
        }
        if (cls == null) {
            cls = object.getClass();
        }
        if (TextUtils.isEmpty(fieldName)) {
            fieldName = "";
        }
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            int modifiers = field.getModifiers();
            // Only fields that are both final and synthetic are read
            if ((modifiers & 16) == 0 || (modifiers & 4096) == 0) {
                return null;
            }
            return field.get(object);
        } catch (Error | Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logException("ignore", e);
                return null;
            }
            return null;
        }
    }

    public static GradientDrawable createRoundRectDrawable(int color, float corners) {
        GradientDrawable out = new GradientDrawable();
        out.setCornerRadius(corners);
        out.setColor(color);
        return out;
    }

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int[] colors, float[] radii) {
        GradientDrawable out = new GradientDrawable(orientation, colors);
        out.setCornerRadii(radii);
        return out;
    }

    public static GradientDrawable createHorizontalGradientDrawable(int[] colors, float radii) {
        GradientDrawable out = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        out.setCornerRadius(radii);
        return out;
    }

    /**
     * Seven config strings give three storage thresholds and four cache sizes, checked in order.
     * Index 0 gates 1, 2 gates 3, 4 gates 5 with a strict comparison, and otherwise 6 is used; the
     * chosen size is multiplied by 1024. Example: {10,2048,5,1024,1,512,256} with storage 20000
     * picks 2048, since 20000 >= 10240, and returns 2097152.
     */
    public static int getMaxMusicCacheSize() {
        int[] MUSIC_CACHE_STORAGE_MAP = new int[7];
        String[] cacheConfigs = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.playAutoSetMusicMaxCache);
        // An array shorter than seven is ignored entirely, and a null array fails at each index
        // inside the try. Either way every slot stays 0, so storage >= 0 picks slot 1 and the
        // result is 0. An unparsable entry leaves only its own slot at 0.
        if (cacheConfigs == null || cacheConfigs.length >= 7) {
            for (int a = 0; a < 7; a++) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("getMaxMusicCache", "config: " + cacheConfigs[a]);
                    }
                    MUSIC_CACHE_STORAGE_MAP[a] = Integer.parseInt(cacheConfigs[a]);
                } catch (Exception e) {
                }
            }
        }
        long storage = SystemUtils.getAvailableStorageMb();
        return (storage >= ((long) (MUSIC_CACHE_STORAGE_MAP[0] * 1024)) ? MUSIC_CACHE_STORAGE_MAP[1] : storage >= ((long) (MUSIC_CACHE_STORAGE_MAP[2] * 1024)) ? MUSIC_CACHE_STORAGE_MAP[3] : storage > ((long) (MUSIC_CACHE_STORAGE_MAP[4] * 1024)) ? MUSIC_CACHE_STORAGE_MAP[5] : MUSIC_CACHE_STORAGE_MAP[6]) * 1024;
    }

    public static String getNetworkType(Context context) {
        return resolveNetworkType(context);
    }

    /**
     * Tries the NetworkUtils info first, then ConnectivityManager. A missing service or a failing
     * system call gives "unknown", no active network gives "nonetwork", and type 1 gives "wifi".
     */
    private static String resolveNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return "unknown";
        }
        NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo();
        if (networkInfo == null) {
            try {
                networkInfo = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                return "unknown";
            }
        }
        if (networkInfo == null) {
            return "nonetwork";
        }
        if (networkInfo.getType() == 1) {
            return "wifi";
        }
        if (networkInfo.getType() != 0) {
            return "";
        }
        int subtype = networkInfo.getSubtype();
        // Mobile subtypes fall into three listed groups; an unlisted subtype is logged when
        // logging is on.
        switch (subtype) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return "";
            case 13:
                return "";
            default:
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("", "getNetworkType returns a unknown value:" + subtype);
                }
                return "";
        }
    }

    /**
     * Returns the vendor's notch size by reflection, or {0, 0} when the class or method is absent
     * or the call fails. The outer Throwable catch also absorbs Errors, which the inner Exception
     * catches miss.
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = {0, 0};
        try {
            try {
                Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize", new Class[0]);
                return (int[]) get.invoke(HwNotchSizeUtil, new Object[0]);
            } catch (ClassNotFoundException e) {
                Log.e("test", "getNotchSize ClassNotFoundException");
                return ret;
            } catch (NoSuchMethodException e2) {
                Log.e("test", "getNotchSize NoSuchMethodException");
                return ret;
            } catch (Exception e3) {
                Log.e("test", "getNotchSize Exception");
                return ret;
            }
        } catch (Throwable e4) {
        }
        return ret;
    }

    /**
     * Same layering as createProgressDrawables, but with no fixed size and a 5 px radius. The
     * progress color is the skin's widget color read at call time.
     */
    public static Drawable createCommonProgressDrawable(int colorBackground) {
        int theme = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        GradientDrawable progress = new GradientDrawable();
        progress.setColor(theme);
        progress.setCornerRadius(5.0f);
        ClipDrawable clip = new ClipDrawable(progress, 3, 1);
        GradientDrawable background = new GradientDrawable();
        background.setColor(colorBackground);
        background.setCornerRadius(5.0f);
        Drawable[] layers = {background, clip};
        LayerDrawable combinedDrawable = new LayerDrawable(layers);
        combinedDrawable.setId(0, android.R.id.background);
        combinedDrawable.setId(1, android.R.id.progress);
        return combinedDrawable;
    }

    public static int dipToPx(Context context, float dip) {
        // Float overload; it truncates the result like the int version.
        return (int) TypedValue.applyDimension(1, dip, context.getResources().getDisplayMetrics());
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNotEmpty(java.util.Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static long getAppId() {
        return SystemUtils.getAppId();
    }

    /**
     * A test setup: logging is on only in test builds.
     */
    public static boolean isTestMode() {
        return DebugLog.anyLogEnabled;
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    public static int dp2px(Context context, float dip) {
        return dipToPx(context, dip);
    }
}
