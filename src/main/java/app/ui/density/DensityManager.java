/*
 * Computes a tablet display scale once per process, in the static initializer, along with the
 * density and scaledDensity that follow from it. WrappedResources reads these through the AutoSize
 * getters. loadConfig decides enabled from the device type, an exclusion check and remote JSON,
 * which can also override the base-screen constants. applyDebugScale then takes scale from a debug
 * value, a per-model entry or the PPI and viewing-distance formula, in that order. Instances cache
 * one wrapped Resources per AssetManager and one Theme per wrapped Resources.
 */
package app.ui.density;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.StyleRes;

import app.context2.AppState;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.density.AutoSize;
import com.zaltatro.framework.setting.operator.LMFileLog;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class DensityManager implements AutoSize {


    /**
     * Stays 0 when scaling is off or when no candidate falls inside [minScale, maxScale].
     * isScalingDisabled treats both 0 and 1 as no scaling.
     */
    public static float scale = 0f; // 缩放比例，1表示正常大小，小于1变小，大于1变大

    /**
     * The bounds every candidate scale must meet, whether it comes from debug, per-model config or
     * the formula. Both can be overridden by the config JSON.
     */
    public static float maxScale = 1.5f; // 最大缩放比例
    public static float minScale = 0.5f; // 最小的缩放比例

    public static float baseDensity = 2.25f; // 基准的density, 以10.95寸为例，2.25
    public static float baseScreenSize = 10.95f; // 基准的尺寸（寸）
    /**
     * Set only in the static initializer, to scale times the system density. It stays 0 when scale
     * is 0 or 1, and WrappedResources then leaves metrics.density as the system set it.
     */
    public static float autoScale; // 缩放后的density
    public static int baseWidth = 2560; // 基准屏幕宽度
    public static int baseHeight = 1600; // 基准屏幕高度

    /**
     * The smallest short-edge width in dp that computeAutoDensity allows. It can be overridden by
     * the config JSON.
     */
    public static int minSmallDp = 680; // 最小短边dp

    public static boolean enabled = false; // 总开关，通过远控控制是否开启适配

    /**
     * Created lazily and keyed weakly by AssetManager, so every Resources that shares the same
     * assets gets the same wrapper.
     */
    private WeakHashMap<AssetManager, Resources> resourcesCache;
    private WeakHashMap<Resources, Resources.Theme> themeCache;

    /**
     * Collects lines only in the foreground process, because logDebug drops the rest, until
     * flushDebugLog writes them out and clears them.
     */
    private static StringBuilder debugLog = new StringBuilder();

    static StringBuilder getDebugLog() {
        return debugLog;
    }

    private static void logDebug(String log) {
        if (!AppState.isForeProcess()) return;
        debugLog.append(log).append("\n");
    }

    private static void flushDebugLog() {
        // Nothing is collected outside the foreground process, so the flush usually returns here
        // in other processes.
        if (TextUtils.isEmpty(debugLog)) return;
        //异步
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LMFileLog.logMessage("density", DensityManager.getDebugLog().toString());
                if (DebugLog.anyLogEnabled) Log.d("AUTO_DENSITY", DensityManager.getDebugLog().toString());
                // Cleared after writing so that a later flush does not write the same lines again.
                DensityManager.getDebugLog().setLength(0);
            }
        });
    }

    // 计算平板自适应density相对系统density的缩放比例
    public static float computeAutoDensity() {
        // On a non-tablet this returns the system density itself, not a ratio, and applyDebugScale
        // keeps it only if it lies within [minScale, maxScale]. With the default constants the
        // base PPI is sqrt(2560² + 1600²) / 10.95 ≈ 3018.9 / 10.95 ≈ 275.7.
        float realDensity = Resources.getSystem().getDisplayMetrics().density;
        if (!ScreenLayoutHelper.isTabletDevice()) return realDensity;

        int[] wh = ScreenLayoutHelper.getScreenSize();
        int width = wh[0];
        int height = wh[1];
        logDebug("分辨率：" + width + "," + height);

        float realSize = ScreenLayoutHelper.getScreenDiagonal();  //屏幕实际尺寸
        logDebug("屏幕尺寸：" + realSize);

        // 基准屏幕的PPI
        float baseScreenPpi = (float) (Math.sqrt(Math.pow(baseWidth, 2) + Math.pow(baseHeight, 2)) / baseScreenSize);
        // 当前设备屏幕的PPI
        float currentScreenPpi = (float) (Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)) / realSize);
        logDebug("屏幕PPI：" + currentScreenPpi);
        // The result is the base density scaled by the ratio of PPIs times the ratio of viewing
        // distances. A device identical to the base screen gets 2.25 × 1 × 1 = 2.25, and its short
        // edge is 1600 / 2.25 ≈ 711dp, so the clamp below does not apply.
        float baseVisualDistance = computeVisualDistance(baseScreenSize, baseScreenPpi);
        float actualVisualDistance = computeVisualDistance(realSize, currentScreenPpi);
        logDebug("观看距离：" + actualVisualDistance);

        // 按PPI和观看距离的比例换算基准density
        float uDensity = baseDensity * (currentScreenPpi / baseScreenPpi * (actualVisualDistance / baseVisualDistance));
        logDebug("公式计算density：" + uDensity);
        // 控制最小短边，防止短边dp太小
        if (Math.min(width, height) / uDensity < minSmallDp) {
            // Example: a 1200-pixel short edge with a formula density of 2.0 gives 600dp, which is
            // below 680, so the density becomes 1200 / 680 ≈ 1.765.
            uDensity = (float) Math.min(width, height) / minSmallDp;
            logDebug("控制最小短边 autoDensity " + uDensity);
        }

        // A ratio to the system density: a computed 2.25 on a device that reports 2.25 gives 1.0.
        float resDensity = uDensity / realDensity; // 计算一个scale
        return resDensity;
    }


    // 计算观察距离
    private static float computeVisualDistance(@FloatRange(from = 0.0) float size, @FloatRange(from = 0.0) float density) {
        // Takes the larger of a size-proportional distance and 3437.74656725 / PPI, then clamps it
        // to [12, size × 1.53884177]. For the default base this is 10.95 × 1.37373871 ≈ 15.04
        // against 3437.75 / 275.7 ≈ 12.47, so 15.04, which lies inside [12, 16.85].
        double degree20 = size * 1.37373871;
        logDebug("40度视距：" + degree20);
        double degreeRetina = 3437.74656725 * (1f / density);
        logDebug("retina视距：" + degreeRetina);
        //  40度与retina相比，选择最大值
        double visualDistance = Math.max(degree20, degreeRetina);

        // 控制最小和最大视距
        double minVisual = minVisualDistance(size);
        double maxVisual = maxVisualDistance(size);
        // The upper bound is applied last, so it wins on screens under about 7.8 inches, where
        // size × 1.53884177 drops below 12.
        visualDistance = Math.min(Math.max(visualDistance, minVisual), maxVisual);
        logDebug("最小视距：" + minVisual + " 最大视距：" + maxVisual + " 最终视距：" + visualDistance);

        return (float) visualDistance;
    }

    private static double maxVisualDistance(@FloatRange(from = 0.0) float size) {
        return size * 1.53884177;
    }

    /**
     * 最小视距为12
     */
    private static double minVisualDistance(@FloatRange(from = 0.0) float size) {
        return 12;
    }

    /**
     * The tablet and exclusion checks return before the JSON is read, so on those devices every
     * constant keeps its default. The bounds are parsed before the debug-scale check so that check
     * compares against the configured values.
     */
    private static void loadConfig() {

        if (!ScreenLayoutHelper.isTabletDevice()) {
            // IS NOT A TABLET
            enabled = false;
            return;
        }
        if (SystemUtils.isDensityScaleExcluded()) {
            enabled = false;
            return;
        }
        // With report logging on, scaling stays enabled even when the config JSON is empty. Only a
        // present JSON can turn it off again, through the API floor or the blacklists.
        if (DebugLog.getReportLogEnabled()) {
            enabled = true;
        }

        DensityConfig config = DensityConfig.INSTANCE;

        String baseConfig = config.getConfigJson();
        if (TextUtils.isEmpty(baseConfig)) {
            return;
        }
        try {
            logDebug("config配置：" + baseConfig);
            JSONObject object = new JSONObject(baseConfig);
            // ratio is a rollout percentage and defaults to 0, which disables. 100 enables. Any
            // other value enables when the user bucket mod 100 is below it, so bucket 1234 gives
            // 34, which enables for ratio 50 but not for 30.
            int ratio = object.optInt("ratio", 0);
            if (DebugLog.getReportLogEnabled()) {
                enabled = true;
            } else if (ratio == 0) {
                enabled = false;
            } else if (ratio == 100) {
                enabled = true;
            } else {
                int rand = (int) (config.getUserBucket() % 100);
                enabled = rand < ratio;
            }

            maxScale = (float) object.optDouble("maxScale", maxScale);
            minScale = (float) object.optDouble("minScale", minScale);

            minSmallDp = object.optInt("minSmallDp", minSmallDp);

            baseWidth = object.optInt("baseWidth", baseWidth);
            baseHeight = object.optInt("baseHeight", baseHeight);
            baseScreenSize = (float) object.optDouble("baseScreenSize", baseScreenSize);
            baseDensity = (float) object.optDouble("baseDensity", baseDensity);

            // A valid debug scale turns scaling on even for users outside the rollout, but the API
            // floor and blacklists below can still turn it off.
            if (!enabled) {
                float debugScale = config.getDebugScale();
                if (debugScale > 0f && debugScale >= minScale && debugScale <= maxScale) {
                    enabled = true;
                }
            }

            if (enabled) {
                int minApi = object.optInt("minApi", 30);
                // The config can raise the minimum API level but never lower it below 30.
                if (minApi < 30) minApi = 30;
                if (Build.VERSION.SDK_INT < minApi)
                    enabled = false;
            }

            if (enabled) {
                // A comma-separated list, each entry compared with Build.BRAND case-insensitively
                // as a whole value with no trimming, so an entry " b" does not match brand "b".
                String blacklist = object.optString("brandBlacklist");
                if (!TextUtils.isEmpty(blacklist)) {
                    String models[] = blacklist.split(",");
                    String brand = Build.BRAND.toLowerCase();
                    for (String model : models) {
                        if (TextUtils.equals(model.toLowerCase(), brand)) {
                            enabled = false;
                            break;
                        }
                    }
                }
            }

            if (enabled) {
                // The same matching as for brands, applied to Build.MODEL.
                String blacklist = object.optString("blacklist");
                if (!TextUtils.isEmpty(blacklist)) {
                    String models[] = blacklist.split(",");
                    String model = Build.MODEL.toLowerCase();
                    for (String m : models) {
                        if (TextUtils.equals(m.toLowerCase(), model)) {
                            enabled = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // If the JSON does not parse, enabled keeps the value set before the try block and
            // every constant keeps its default.
            DebugLog.logThrowable(e);
        }
    }

    /**
     * Uses the first source that falls inside [minScale, maxScale]: the debug scale, then this
     * model's entry in the model-scale config, then computeAutoDensity. If none qualifies, scale
     * keeps 0 and isScalingDisabled treats scaling as off.
     */
    private static void applyDebugScale() {
        if (!enabled) return;

        DensityConfig config = DensityConfig.INSTANCE;
        float debugScale = config.getDebugScale();
        if (debugScale > 0f && debugScale >= minScale && debugScale <= maxScale) {
            scale = debugScale;
            logDebug("使用debug配置：" + scale);
            return;
        }

        float configScale = 0f;
        // The format is comma-separated model:scale pairs matched exactly against Build.MODEL, so
        // "A:1.2,B:0.9" on model B gives 0.9. The contains check only skips the split when the
        // model appears nowhere. An unparsable number ends the search with 0, which falls through
        // to the formula.
        String density = config.getModelScaleConfig();
        if (density.contains(Build.MODEL)) {
            String item[] = density.split(",");
            for (String str : item) {
                String key[] = str.split(":");
                if (key.length == 2 && Build.MODEL.equals(key[0])) {
                    try {
                        configScale = Float.parseFloat(key[1]);
                        break;
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        break;
                    }
                }
            }
        }

        if (configScale > 0f && configScale >= minScale && configScale <= maxScale) {
            scale = configScale;
            logDebug("使用config配置：" + scale);
        } else {
            float tmpScale = computeAutoDensity();
            if (tmpScale > 0f && tmpScale >= minScale && tmpScale <= maxScale) {
                scale = tmpScale;
            }

            // Values within 1% of 1 snap to exactly 1, so isScalingDisabled treats them as no
            // change; for example 1.005 becomes 1.
            if (scale > 0.99 && scale < 1.01) {
                //无需变化
                scale = 1f;
            }
            logDebug("使用公式计算：" + scale);

        }
    }

    /**
     * Set together with autoScale and keeps the system's ratio of scaledDensity to density. With
     * scale 1.2, density 2.0 and scaledDensity 2.2, autoScale is 2.4 and this is 2.4 × 1.1 = 2.64.
     */
    public static float autoScaledDensity = 0; // 缩放后的scaledDensity

    /**
     * When this is true, every instance method returns its input unchanged.
     */
    public static boolean isScalingDisabled() {
        return !enabled || scale <= 0 || scale == 1;
    }

    static {
        // loadConfig must run before applyDebugScale, which reads enabled and the bounds. Both run
        // once, when the class is first used, and nothing in this class recomputes them later.
        loadConfig();
        applyDebugScale();
        if (scale > 0f && scale != 1f) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            float density = metrics.density;
            autoScale = scale * density;
            autoScaledDensity = autoScale * (metrics.scaledDensity / density);
            logDebug("修改显示比例 修改前：" + metrics.density + " 修改后：" + autoScale);
        }
        flushDebugLog();
    }

    private final int ownerId;
    /**
     * The last style recorded by applyThemeStyle, starting at 0. obtainTheme applies it again on
     * every call.
     */
    private int styleId;

    /**
     * ownerId appears only in the log line that wrapResources writes when it creates a wrapper.
     */
    public DensityManager(@DontCheck int ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Applies the style with force set to true, so its attributes override values the theme
     * already holds.
     */
    private void applyStyle(Resources.Theme theme, @StyleRes int resId, boolean init) {
        theme.applyStyle(resId, true);
    }

    /**
     * Returns the theme cached for these resources, or creates one that copies the given theme's
     * attributes. In both cases styleId is applied again.
     */
    private Resources.Theme obtainTheme(Resources cachedResource, Resources.Theme theme) {
        if (themeCache == null) {
            themeCache = new WeakHashMap<>(2);
        }
        boolean theInit = false;
        Resources.Theme theTheme = themeCache.get(cachedResource);
        if (theTheme == null) {
            theInit = true;
            theTheme = cachedResource.newTheme();
            if (theme != null) {
                theTheme.setTo(theme);
            }
            themeCache.put(cachedResource, theTheme);
        }
        applyStyle(theTheme, styleId, theInit);
        return theTheme;
    }

    /**
     * Both getters return the values computed once in the static initializer. They return 0 when
     * scaling is off, and WrappedResources then keeps the system values.
     */
    @Override
    public float getScaledDensity() {
        return autoScaledDensity;
    }

    @Override
    public float getDensity() {
        return autoScale;
    }

    /**
     * Returns the input unchanged when scaling is off, when it is null or when it is already
     * wrapped, so wrappers never nest. Otherwise it returns one shared WrappedResources per
     * AssetManager, built from whichever Resources first arrived with those assets.
     */
    public Resources wrapResources(Resources resources) {
        if (isScalingDisabled() || resources == null || resources instanceof WrappedResources) {
            return resources;
        } else {
            if (resourcesCache == null) {
                resourcesCache = new WeakHashMap<>(2);
            }
            AssetManager assetManager = resources.getAssets();
            Resources resourceWrapper = resourcesCache.get(assetManager);
            if (resourceWrapper == null) {
                resourceWrapper = new WrappedResources(resources, this);
                resourcesCache.put(assetManager, resourceWrapper);
                Log.i("Density", String.format("source:%s, assets:%s, resource:%s, resourceWrapper:%s", ownerId, assetManager, resources, resourceWrapper));
            }
            return resourceWrapper;
        }
    }

    /**
     * Reuses the theme cached for the wrapped resources. A new theme copied from the given one is
     * built only when none is cached, so the theme passed in on later calls is ignored.
     */
    public Resources.Theme resolveTheme(Context context, Resources.Theme theme) {
        if (isScalingDisabled() || theme == null || context == null) {
            return theme;
        } else {
            Resources cachedResources = wrapResources(context.getResources());
            Resources.Theme cachedTheme = themeCache != null ? themeCache.get(cachedResources) : null;
            return cachedTheme != null ? cachedTheme : obtainTheme(cachedResources, theme);
        }
    }

    /**
     * Returns early when this style id is already recorded, so repeated calls do not apply it
     * again. An existing cached theme gets the new style layered on top of the styles applied
     * before.
     */
    public void applyThemeStyle(Context context, Resources.Theme theme, @StyleRes int resId) {
        if (isScalingDisabled() || theme == null || context == null || this.styleId == resId) {
            return;
        }

        this.styleId = resId;
        Resources cachedResources = wrapResources(context.getResources());
        obtainTheme(cachedResources, theme);

    }
}
