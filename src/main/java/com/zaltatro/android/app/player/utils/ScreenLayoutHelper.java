/*
 * Decides whether the app uses its tablet split-pane player layout, supplies the widths and ratios
 * that layout needs, and reports display statistics. Every method first offers the call to
 * SwordProxy and returns the proxy's result when it is supported. isTabletDevice, isModelAllowed,
 * isTabletByConfig, isWidthAboveThreshold and getScreenDiagonal cache their first result in static
 * fields and never clear it, so later config or hardware changes are not seen by them. isPadLayout
 * is the central gate that the width, landscape and wide-aspect checks build on. loadRatioConfig
 * reads the split settings and pushes them into PaneWidthHelper.
 */
package com.zaltatro.android.app.player.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.base.PaneWidthHelper;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.RolloutUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import device.info.DeviceInfo2;
import prefs.PrefsReader;

import java.util.Locale;

public class ScreenLayoutHelper {
    /**
     * Returned by getLayoutWidth on foldables once positive; 0 means no cached width.
     */
    private static int cachedWidth;
    /**
     * 0 until getScreenDiagonal computes it, then reused for the process lifetime.
     */
    private static float cachedDiagonalInches;

    public static int MODE_SMALL = 1;
    public static int MODE_NORMAL = 2;
    public static int MODE_LARGE = 3;
    public static int MODE_XLARGE = 4;

    /**
     * Returns {width, height} in pixels. On API 30+ with a context it uses the maximum window
     * bounds, which are not reduced by split-screen. Otherwise it uses the system display metrics.
     */
    public static int[] getScreenSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258007276177439L);
            if (proxyResult.isSupported) {
                return ((int[]) proxyResult.result);
            }
        }

        Context context = AppState.getContext();
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getMaximumWindowMetrics();
            return new int[]{windowMetrics.getBounds().width(), windowMetrics.getBounds().height()};
        }
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }


    /**
     * Formats density to two decimals using the default locale, so the decimal separator follows
     * that locale (2.75 may appear as "2,75"). Null resources or metrics give "".
     */
    private static String formatDensity(Resources rc) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(rc, null, 258084585590297L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }

        if (rc == null) {
            return "";
        }
        DisplayMetrics metrics = rc.getDisplayMetrics();
        if (metrics == null) {
            return "";
        }
        return String.format(Locale.getDefault(), "%.2f", metrics.density);
    }


    /**
     * In pad layout this is the pane width left over by PaneWidthHelper, not the full display
     * width.
     */
    public static int getScreenWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258050225851417L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result);
            }
        }

        return isPadLayout() ? PaneWidthHelper.getRemainingWidth() : SystemUtils.getScreenWidthOrDefault();
    }


    /**
     * null means not yet computed; once set, it is never reset.
     */
    private static Boolean tabletCache;

    public static boolean isTabletDevice() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258015866112537L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        if (tabletCache != null) {
            return tabletCache;
        }

        // vivo 特殊处理：使用专用方法判断平板
        if ("vivo".equalsIgnoreCase(Build.BRAND)) {
            tabletCache = SystemUtils.isVivoTablet();
        } else {
            // 通用逻辑：获取系统属性并解析
            String characteristics = PrefsReader.get("ro.build.characteristics", "");
            // Each comma-separated item is compared case-insensitively; "tablet,nosdcard" sets
            // true, while "default" leaves the cache null.
            if (!TextUtils.isEmpty(characteristics)) {
                for (String item : characteristics.split(",")) {
                    if (item.equalsIgnoreCase("tablet") ||
                            item.equalsIgnoreCase("tv") ||
                            item.equalsIgnoreCase("aiot")) {
                        tabletCache = true;
                    }
                }
            }
        }
        // Turns "no match" or an empty property into a cached false, so the next call takes the
        // fast path.
        if (tabletCache == null) {
            tabletCache = false;
        }
        return tabletCache;
    }

    private static Boolean modelFilterCache = null;

    public static boolean isModelAllowed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258011571145240L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        if (modelFilterCache != null) {
            return modelFilterCache;
        }

        // The padLandEnable flag (default true) picks the list mode: true uses the blacklist,
        // false uses the whitelist. Model names must equal Build.MODEL exactly; whitelist "A,B"
        // with model "B" gives true.
        boolean isTabletBMode = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.padLandEnable, true);

        if (!isTabletBMode) {
            modelFilterCache = false; // 默认：非白名单都不启用
            String whiteListStr =
                    ConfigManager2.getInstance().getString(CommonConfigKeys.padLandWhitelist); // 获取白名单，逗号分隔
            if (!TextUtils.isEmpty(whiteListStr)) {
                String[] whiteList = whiteListStr.split(",");
                String currentModel = Build.MODEL;
                for (String model : whiteList) {
                    if (TextUtils.equals(model, currentModel)) {
                        modelFilterCache = true;
                        break;
                    }
                }
            }
        } else {
            modelFilterCache = true; // 默认：黑名单都可启用
            String blackListStr =
                    ConfigManager2.getInstance().getString(CommonConfigKeys.padLandBlacklist);
            if (!TextUtils.isEmpty(blackListStr)) {
                String[] blackList = blackListStr.split(",");
                String currentModel = Build.MODEL;
                for (String model : blackList) {
                    if (TextUtils.equals(model, currentModel)) {
                        modelFilterCache = false;
                        break;
                    }
                }
            }
        }
        return modelFilterCache;
    }

    /**
     * Without a proxy result this is always false, so isTabletByConfig goes on to the rollout
     * check.
     */
    public static boolean isFeatureDisabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258097470492188L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        return false;
    }

    public static boolean isLayoutEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 257977211406360L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        return PaneWidthHelper.isAdaptive();
    }

    /**
     * Three gates in order: tablet or foldable hardware, an allowed model, and a screen size class
     * of at least large.
     */
    public static boolean isPadLayout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 257981506373657L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        if (!(isTabletDevice() || SystemUtils.isFoldScreen())) {
            return false;
        }
        boolean isModelAllowed = isModelAllowed();
        if (!isModelAllowed) {
            return false;
        }
        Configuration configuration = AppState.getContext().getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        // The masked size bits are ordered small < normal < large < xlarge, so both large and
        // xlarge pass.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscapeTablet() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 257972916438559L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        // Reads the live configuration on each call, so rotation is seen even though isPadLayout's
        // inputs are cached.
        Configuration configuration = AppState.getContext().getResources().getConfiguration();
        return isPadLayout() && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True for tablet devices only. The rollout value padLandNewUiEnable (default 100) is checked
     * once and kept in ratioFlagCache.
     */
    public static boolean isTabletByConfig() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 257990096308251L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        if (isTabletDevice()) {
            if (isFeatureDisabled()) {
                return true;
            }
            if (ratioFlagCache == null) {
                ratioFlagCache = RolloutUtils.isWithinRollout(
                        ConfigManager2.getInstance().getInt(CommonConfigKeys.padLandNewUiEnable, 100));
            }
            return ratioFlagCache;
        }
        return false;
    }

    private static Boolean ratioFlagCache;

    public static boolean forceLayout = false;

    /**
     * Foldables never get the wide layout even when isPadLayout is true; other pad devices also
     * need a wide aspect ratio.
     */
    public static boolean isWideLayoutActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 257998686242845L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        if (SystemUtils.isFoldScreen()) {
            return false;
        } else if (!isPadLayout()) {
            return false;
        } else {
            //第一条件：普通平板
            return isWideAspect();
        }
    }

    /**
     * 0 means not yet read. If the config itself returns 0, it is read again on every call.
     */
    private static int sizeThreshold;

    public static boolean isWidthAboveThreshold() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 257985801340954L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        if (!isPadLayout()) {
            return false;
        }
        if (sizeThreshold == 0) {
            sizeThreshold =
                    ConfigManager2.getInstance().getInt(CommonConfigKeys.padWidthThreshold, 400);
        }
        // Converts the pixel width to dp before comparing. For example, 1600 px at density 2 is
        // 800 dp, which exceeds the default 400.
        return SystemUtils.pxToDip(getScreenWidth()) > sizeThreshold;
    }

    public static boolean isStaticFlag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258067405720605L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        return PaneWidthHelper.enabled;
    }

    /**
     * Uses the long and short sides, so the result does not depend on orientation.
     */
    private static boolean isWideAspect() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258002981210142L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        int[] screenSize = getScreenSize();
        int longSide = Math.max(screenSize[0], screenSize[1]);
        int shortSide = Math.min(screenSize[0], screenSize[1]);
        // 长短边之比与分屏阈值比较
        return longSide * PaneWidthHelper.rightRatio / shortSide >= PaneWidthHelper.minRatio;
    }


    /**
     * Divides each pixel side by its axis dpi and applies Pythagoras. For example, 1600×2560 at
     * 320 dpi gives 5 in and 8 in, so √89 ≈ 9.43 in.
     */
    public static float getScreenDiagonal() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258075995655199L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result);
            }
        }

        if (cachedDiagonalInches > 0) {
            return cachedDiagonalInches;
        }
        int[] screenSize = getScreenSize();
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;

        // 计算对角线长度（英寸）
        double widthInches = screenWidth / xdpi;
        double heightInches = screenHeight / ydpi;
        // Only a positive result is reused by the check above, so a zero result is recomputed on
        // the next call.
        cachedDiagonalInches = (float) Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        return cachedDiagonalInches;
    }

    /**
     * Starts as 480 dp in pixels; loadWidthConfig may replace it.
     */
    private static int widthThresholdPx = SystemUtils.dipToPx(480);

    /**
     * Checks in order: a cached foldable width, then half the app width for landscape tablets
     * (2560 → 1280), then PaneWidthHelper's cut width if positive, then the full screen width.
     */
    public static int getLayoutWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258028751014428L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result);
            }
        }

        if (SystemUtils.isFoldScreen() && cachedWidth > 0) {
            return cachedWidth;
        }

        // 横屏平板，左侧占半屏
        if (isTabletByConfig() &&
                isLandscapeTablet()) {
            return SystemUtils.getAppScreenWidth() / 2;
        }
        int width = PaneWidthHelper.getCutWidth();
        if (width > 0) {
            return width;
        } else {
            return SystemUtils.getScreenWidthOrDefault();
        }
    }

    private static float defaultRatio = 0.8f;  // 默认左右比例

    /**
     * Runs only on large-screen devices. It expects "ratio:thresholdDp"; for example, "0.7:600"
     * sets defaultRatio to 0.7 and the threshold to 600 dp in pixels.
     */
    private static void loadWidthConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 257968621471262L).isSupported) {
            return;
        }

        if (!isLargeScreenDevice()) return;
        String configStr = ConfigManager2.getInstance().getString(CommonConfigKeys.padPlayerSplitRatio);
        if (!TextUtils.isEmpty(configStr)) {
            String[] parts = configStr.split(":");
            if (parts.length == 2) {
                try {
                    // Each value is assigned as soon as it parses. If only the second part fails,
                    // defaultRatio keeps its new value.
                    defaultRatio = Float.parseFloat(parts[0]);
                    widthThresholdPx = SystemUtils.dipToPx(Float.parseFloat(parts[1]));
                } catch (Exception e) {
                    DebugLog.logThrowable(e);
                }
            }
        }
        // A negative threshold falls back to 480 dp and a non-positive ratio to 0.8; a threshold
        // of exactly 0 is kept.
        if (widthThresholdPx < 0) {
            widthThresholdPx = SystemUtils.dipToPx(480);
        }
        if (defaultRatio <= 0) {
            defaultRatio = 0.8f;
        }
    }

    /**
     * Stays 0.8 until loadRatioConfig has run with a valid padPlayerSplitRatio on a large-screen
     * device.
     */
    public static float getDefaultRatio() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258093175524891L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result);
            }
        }

        return defaultRatio;
    }

    /**
     * loadWidthConfig runs first for every device; the pane ratios below are then set only on
     * tablet devices.
     */
    public static void loadRatioConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 257964326503965L).isSupported) {
            return;
        }

        loadWidthConfig();
        if (!isTabletDevice()) return;
        // 读取配置（格式如 "0.44:1"）
        boolean stretchEnable = CommonSettingPrefs.getInstance().isStretchEnabled();
        String configStr =
                ConfigManager2.getInstance().getString(CommonConfigKeys.padPlayerRatio);
        // Defaults apply when the config is empty, has no single colon, or fails to parse, for
        // example "0.44:1".
        float ratioLeft = 0.44f;     // 左侧默认 44%
        float ratioRight = 1.0f;     // 右侧默认值
        if (!TextUtils.isEmpty(configStr)) {
            String[] parts = configStr.split(":");
            if (parts.length == 2) {
                try {
                    ratioLeft = Float.parseFloat(parts[0]);
                    ratioRight = Float.parseFloat(parts[1]);
                } catch (Exception e) {
                    DebugLog.logThrowable(e);
                }
            }
        }
        // A left value below 0.44 or not smaller than the right value resets both. "0.3:1" and
        // "1:0.9" become 0.44:1, while "0.5:1" is kept.
        if (ratioLeft >= ratioRight || ratioLeft < 0.44f) {
            ratioLeft = 0.44f;
            ratioRight = 1.0f;
        }
        // Passes PaneWidthHelper's current leftRatio and rightRatio back alongside the new values
        // and the user's stretch setting.
        PaneWidthHelper.configure(PaneWidthHelper.leftRatio,
                PaneWidthHelper.rightRatio,
                ratioLeft, ratioRight, stretchEnable);
    }

    public static boolean isLargeScreenDevice() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258045930884120L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        // 判断是否为平板或可折叠屏
        return SystemUtils.isFoldScreen() || isTabletByConfig();
    }

    /**
     * A fixed 110 dp converted to pixels for the current density.
     */
    public static int getBottomBarHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258101765459485L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result);
            }
        }

        return SystemUtils.dipToPx(110);
    }

    /**
     * Only tablet devices are checked. Detection looks for vendor-specific markers in
     * Configuration.toString() and is false when none appear.
     */
    public static boolean isMultiWindowMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 258071700687902L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result);
            }
        }

        if (!isTabletDevice()) return false;
        Configuration currentConfiguration = AppState.getContext().getResources().getConfiguration();
        String info = currentConfiguration.toString();
        boolean isMultiWindowMode = false;
        // 华为
        isMultiWindowMode = info.contains("hwMultiwindow-magic") || info.contains("hw-magic-windows")
                // 小米
                || info.contains("miui-magic-windows")
                // 欧珀
                || info.contains("oplus-magic-windows")
                || info.contains("multi-landscape");

        return isMultiWindowMode;
    }

    /**
     * Reports only on tablets or foldables with an available context and resources. It runs on the
     * caller's thread.
     */
    public static void reportLayoutStats(@IntRange(from = 0) int type) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(type, null, 258080290623000L).isSupported) {
            return;
        }

        if (!ScreenLayoutHelper.isTabletDevice() && !SystemUtils.isFoldScreen()) {
            return;
        }

        Context currentContext = AppState.getContext();
        if (currentContext == null || currentContext.getResources() == null) {
            return;
        }
        Resources resources = currentContext.getResources();
        Configuration configuration = resources.getConfiguration();
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys2.PAD_LAYOUT_STATS);
        task.setSvar1(String.valueOf(type)); // 上报场景
        // "2" marks a foldable and "1" a tablet device.
        task.setIvar1(SystemUtils.isFoldScreen() ? "2" : "1");

        // Records two size readings side by side: DeviceInfo2's size and this class's
        // maximum-window size, each as "width,height".
        int[] size = DeviceInfo2.getScreenSize(currentContext);
        task.setIvar2(size[0] + "," + size[1]);

        size = getScreenSize();
        task.setIvar3(size[0] + "," + size[1]);

        // The system density comes first and the app's resource density second, joined by a comma.
        String formatDensity =
                formatDensity(Resources.getSystem()) + "," + formatDensity(resources);
        task.setIvar4(formatDensity);

        task.setIvar5(ScreenLayoutHelper.isLayoutEnabled() ? "1" : "0");

        task.setIvar6(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0");
        task.setIvar7(ScreenLayoutHelper.isMultiWindowMode() ? "1" : "0");
        // Also fills the diagonal cache if this is the first call.
        float diagonal = ScreenLayoutHelper.getScreenDiagonal();
        task.setIvar8(String.format(Locale.getDefault(), "%.2f", diagonal));
        task.setIvar9(Build.MODEL);
        task.setIvar10(Build.BRAND);

        EasyTraceReporter.reportDefault(task);
    }

}
