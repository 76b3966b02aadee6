/*
 * Decides, per device, whether the tp2p engine and its cache may be used, and downloads and loads
 * the engine's native library when sampling allows. Sample rates from remote config feed
 * isSampled. The results are kept in volatile Boolean caches that the public getters read, and
 * they are computed under the class lock only while still null. Loading runs loadSoAsync, then
 * downloadAndLoadSo, then downloadSo, whose callbacks call loadSoAndRefresh; that loads the
 * library, recomputes the caches through resetState, then notifies the registered ITsdkLoader. A
 * stored disabled version code short-circuits this and pins the flags to false.
 */
package com.zaltatro.common.filemanager.downloadengine;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import app.realtime.BaseConfigManager;
import app.realtime.ConfigAccessor;
import app.realtime.ConfigManager2;

import app.context2.AppState;
import app.storage2.CachePaths;
import app.storage2.SdcardUtils;
import device.info.DeviceInfo2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TsdkHelper {
    /**
     * Progress of loading the native library, one of the LoadState values; it starts at
     * LOAD_NOT_INIT and becomes LOAD_SUCCEED only after System.load returns in loadSoToSystem.
     */
    private static int loadState;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadState {
        int LOAD_NOT_INIT = 0;
        int LOAD_BEGIN = 1;
        int LOAD_FAILED = 2;
        int LOAD_SUCCEED = 3;
    }

    /**
     * Single listener that loadSoAndRefresh notifies once the library has loaded; a later
     * setSoLoader call replaces it.
     */
    private static ITsdkLoader soLoader;
    /**
     * Set from outside through setP2pReady; isReady also requires isP2pEnabled to be true.
     */
    private static volatile boolean p2pReady;
    /**
     * Cached results of checkEnabled and checkEvbeVikEnabled. Null means not yet computed, so
     * readers fall back to the synchronized check, and resetState sets them back to null.
     */
    private static volatile Boolean p2pEnabledCache;
    private static volatile Boolean evbeVikEnabledCache;
    /**
     * Whether the engine cache may be used even when p2p itself is off; see checkEnabled for how
     * it is derived.
     */
    private static volatile Boolean cacheDirUsable;
    /**
     * Becomes TRUE once isVersionDisabled matches. After that, refreshP2pState and resetState
     * return early, so the false flags set alongside it stay in place.
     */
    private static volatile Boolean p2pVersionDisabled;

    public interface ITsdkLoader {
        void onSoReady();
    }

    public static String TAG = "TsdkHelper";

    /**
     * Set to 1 once a download has been started, or to -1 when sampling in shouldLoadSo declined
     * one.
     */
    private static volatile int downloadStage;

    /**
     * Set by loadSoAsync in the master process; while it is true, refreshP2pState will not start
     * another load.
     */
    private static boolean loadingInProgress;

    public static void setP2pReady(boolean p2pReady) {
        TsdkHelper.p2pReady = p2pReady;
    }

    public synchronized static void setSoLoader(ITsdkLoader loader) {
        soLoader = loader;
    }

    /**
     * 检测sotPath是否有效，有效则自动加载
     */
    public static void loadSoIfAvailable() {
        // Loads the library only when Tp2pSoLoader reports a usable file; nothing is downloaded
        // here.
        if (Tp2pSoLoader.canLoadSo()) {
            loadSoToSystem(false);
        }
    }

    /**
     * Loads the primary or backup library. Only on success does it recompute the cached flags
     * before telling the listener, so the listener sees the cache state after the load.
     */
    public static void loadSoAndRefresh(boolean isBackup) {
        loadSoToSystem(isBackup);
        if (loadState == LoadState.LOAD_SUCCEED) {
            resetState();
            if (soLoader != null) {
                soLoader.onSoReady();
            }
        }
    }

    static void setLoadState(int state) {
        loadState = state;
    }

    /**
     * Entry point used by the background task of loadSoAsync; the isBackup flag arrives here as
     * forceNow.
     */
    static void downloadAndLoadSo(boolean forceNow) {
        downloadSo(forceNow);
    }

    private static int resolveSampleRate(int sampleRate) {
        int sample = sampleRate;
        // 20254 版本全量开启
        if (sampleRate > 0 && SystemUtils.getVersionCode(AppState.getContext()) == 20254) {
            sample = 100;
        }
        return sample;
    }

    /**
     * Maximum engine task count from remote config, defaulting to 2 on low-end devices and 3
     * otherwise.
     */
    private static int getTaskLimit() {
        BaseConfigManager configManager = ConfigManager2.getInstance();
        if (SystemUtils.isLowEndDevice()) {
            return configManager.getInt(CommonConfigKeys.TP2P_TASK_LIMIT_LOW_END, 2);
        }
        return configManager.getInt(CommonConfigKeys.TP2P_TASK_LIMIT, 3);
    }

    public static boolean isCacheEnabled() {
        // Reads the cached flag without the lock and computes it through checkEnabled(2) only
        // while it is still null.
        return cacheDirUsable == null ? checkEnabled(2) : cacheDirUsable;
    }

    /** The tsdk cache can be used (FileManager asks before reading sizes/files from the engine): isCacheEnabled. */
    public static boolean isAvailable() {
        return isCacheEnabled();
    }


    /**
     * True when the stored disabled version equals the running version code, which happens after
     * saveCurrentVersion has run in this same version.
     */
    private static boolean isVersionDisabled() {
        int disablePolicy = CommonSettingPrefs.getInstance().getTp2pDisabledVersion();

        boolean disabled = SystemUtils.getVersionCode(AppState.getContext()) == disablePolicy;
        if (disabled) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "tp2p disabled version " + disablePolicy);
            }
        }

        return disabled;
    }

    /**
     * Re-samples with a new rate and reacts only when the outcome differs from the cached p2p
     * flag, with a null cache counting as false.
     */
    public synchronized static void refreshP2pState(int sampleRate) {
        if (p2pVersionDisabled == Boolean.TRUE) {
            return;
        }
        int sample = resolveSampleRate(sampleRate);
        boolean enable = isSampled(sample);
        // For example, if the cache is null and enable is false, nothing happens. If the cache is
        // FALSE, enable is true and nothing is loaded yet, the library load is started.
        if (enable != Boolean.TRUE.equals(p2pEnabledCache)) {
            //状态变更，下载重建so
            if (enable && !loadingInProgress && loadState == LoadState.LOAD_NOT_INIT) {
                loadSoAsync(false);
            } else {
                //如果状态满足加载状态，但失败了，这里清掉旧状态即可

                resetState();
            }
        }


    }

    /**
     * The enableTp2p rate reaches refreshP2pState only when goBack is true; otherwise the method
     * just calls checkKey on four sampling keys.
     */
    public synchronized static void configure(ConfigAccessor config, boolean goBack) {
        if (!goBack) {
            config.checkKey(CommonConfigKeys.p2pTp2pSoDownSample);
            config.checkKey(CommonConfigKeys.p2pTp2pSoDownSamplePeakHours);
            config.checkKey(CommonConfigKeys.enableTp2pEvbeVik);
            config.checkKey(CommonConfigKeys.TP2P_EXTRA_SWITCH);
        }
        int sampleRate = config.getInt(CommonConfigKeys.enableTp2p);

        if (goBack) {
            refreshP2pState(sampleRate);
        }
    }

    /**
     * Stores the running version code as the disabled one, so isVersionDisabled returns true on
     * the next uncached check in this version.
     */
    public static void saveCurrentVersion() {
        int currentVersion = SystemUtils.getVersionCode(AppState.getContext());
        CommonSettingPrefs.getInstance().setTp2pDisabledVersion(currentVersion);
    }

    public static boolean isEvbeVikEnabled() {
        // Reads the cached flag without the lock and computes it through checkEvbeVikEnabled only
        // while it is null.
        return evbeVikEnabledCache == null ? checkEvbeVikEnabled() : evbeVikEnabledCache;
    }

    public static boolean isP2pEnabled() {
        return p2pEnabledCache == null ? checkEnabled(1) : p2pEnabledCache;
    }

    /**
     * Type 1 asks for the p2p flag and type 2 for cache usability. Both flags are computed
     * together on the first call and reused until resetState clears them.
     */
    private synchronized static boolean checkEnabled(@IntRange(from = 1, to = 2) int type) {
        // The version check runs on every call, before the cache test, and pins all three flags to
        // the disabled state.
        if (isVersionDisabled()) {
            p2pEnabledCache = Boolean.FALSE;
            p2pVersionDisabled = Boolean.TRUE;
            cacheDirUsable = Boolean.FALSE;

            return false;
        }

        //p2p配置
        if (p2pEnabledCache == null) {
            try {
                // The rate defaults to 10 when the config has no value.
                int sampleRate = ConfigManager2.getInstance().getInt(CommonConfigKeys.enableTp2p, 10);
                int sample = resolveSampleRate(sampleRate);
                // Zero or negative rates turn p2p off without sampling.
                if (sample <= 0) {
                    p2pEnabledCache = Boolean.FALSE;
                } else {
                    p2pEnabledCache = isSampled(sample);
                }

                // A negative rate also blocks the cache, and a sampled-in positive rate allows it.
                // Otherwise, such as a rate of 0 or a device outside the sample, the cache is
                // usable only if the library already loaded and a primary or backup cache file
                // exists in the cache directory.
                if (sample < 0) {
                    cacheDirUsable = Boolean.FALSE;
                } else if (p2pEnabledCache) {
                    cacheDirUsable = Boolean.TRUE;
                } else {
                    cacheDirUsable = loadState == LoadState.LOAD_SUCCEED && (FileUtil.isFileExists(getCacheDir() + FileUtil.getCacheFileName())
                            || FileUtil.isFileExists(getCacheDir() + FileUtil.getBackupCacheFileName()));

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "tp2p cache dir can use: " + cacheDirUsable + ", loadState: " + loadState);
                    }
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "tp2p config sample " + sample + ", enable " + p2pEnabledCache + ", using cache " + cacheDirUsable);
                }
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
                p2pEnabledCache = Boolean.FALSE;
                cacheDirUsable = Boolean.FALSE;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "tp2p config failed, enable " + p2pEnabledCache + ", using cache " + cacheDirUsable);
                }
            }
        }

        // Falls back to false if the requested flag is still null.
        if (type == 1 && p2pEnabledCache != null) {
            return p2pEnabledCache;
        } else if (type == 2 && cacheDirUsable != null) {
            return cacheDirUsable;
        }

        return false;
    }


    /**
     * The morning peak covers hours 6, 7 and 8; the evening peak covers 17 through 23 inclusive.
     */
    private static boolean isMorningPeak(@IntRange(to = Integer.MAX_VALUE) int hour) {
        return hour >= 6 && hour < 9;
    }

    private static boolean isEveningPeak(@IntRange(to = Integer.MAX_VALUE) int hour) {
        return hour >= 17 && hour <= 23;
    }

    /**
     * True only when p2p is enabled by config and setP2pReady(true) has been called.
     */
    public static boolean isReady() {
        return isP2pEnabled() && p2pReady;
    }

    public synchronized static void loadSoAsync(final boolean isBackup) {
        // Only the master process schedules a load; in any other process nothing runs and
        // loadingInProgress is left unchanged.
        if (AppState.isMasterProcess()) {
            loadingInProgress = true;
            Runnable loadTast = new Runnable() {
                @Override
                public void run() {
                    // The backup path waits 20 seconds before downloading; an interrupt just ends
                    // the wait early.
                    if (isBackup) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "loadSo wait 20s");
                        }
                        try {
                            Thread.sleep(20000);
                        } catch (InterruptedException e) {
                        }
                    }
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "loadSo: begin");
                    }
                    downloadAndLoadSo(isBackup);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "loadSo: end");
                    }
                }
            };
            // The backup task gets its own thread, so its 20-second sleep does not hold a
            // TaskExecutor worker.
            if (isBackup) {
                new Thread(loadTast).start();
            } else {
                TaskExecutor.execute(loadTast);
            }
        }
    }

    private static void downloadSo(boolean forceNow) {
        final String tag = TAG;

        // Returns at once when Tp2pSoLoader reports the library is already loadable, so no second
        // download is made.
        if (Tp2pSoLoader.canLoadSo()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(tag, "Tp2p so already download");
            }
            return;
        }

        final boolean load = shouldLoadSo(forceNow);
        // LOAD_BEGIN prevents a second concurrent download; when sampling agrees but a download is
        // already running, nothing changes.
        if (load && loadState != LoadState.LOAD_BEGIN) {
            loadState = LoadState.LOAD_BEGIN;
            downloadStage = 1;
            new Tp2pSoLoader().loadSo(new IPluginCallback() {

                @Override
                public void onFail() {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(tag, "Tp2p so download fail");
                    }
                    // Marks the load failed and, if a backup library is available, loads it
                    // straight away on the callback's thread.
                    setLoadState(LoadState.LOAD_FAILED);
                    if (Tp2pSoLoader.canLoadBackupSo()) {
                        loadSoAndRefresh(true);
                    }
                }

                @Override
                public void onSuccess(@NonNull String outFilePath) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(tag, "Tp2p so download success");
                    }
                    // Loading the downloaded library is handed to TaskExecutor instead of running
                    // on the callback's thread.
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadSoAndRefresh(false);
                        }
                    });


                }
            });
        } else if (!load) {
            downloadStage = -1;
        }
    }

    private synchronized static void loadSoToSystem(boolean isBackup) {
        // Synchronized with an early return after success, so a later caller, from either the
        // primary or the backup path, does not load the library again.
        if (loadState == LoadState.LOAD_SUCCEED) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "tp2p so already loaded");
            }
            return;
        }
        try {

            // The shared C++ runtime is loaded first, so it is already in the process when the
            // engine library is loaded.
            System.loadLibrary("c++_shared");
            System.load(isBackup ? Tp2pSoLoader.Companion.getSoFilePathBackup() : Tp2pSoLoader.Companion.getSoFilePath());
            loadState = LoadState.LOAD_SUCCEED;

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "success to load " + Tp2pSoLoader.Companion.getSoFilePath());
            }
        } catch (Throwable throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "loadSoToSystem: " + throwable.getMessage());
            }
            loadState = LoadState.LOAD_FAILED;
        }
    }

    /**
     * Cache directory under the SD-card cache root; it is passed to the engine and checked in
     * checkEnabled for existing cache files.
     */
    private static String getCacheDir() {
        return SdcardUtils.getCachePath(CachePaths.root + "down_c");
    }

    public static String getAppName() {
        String appN = ConfigManager2.getInstance().getString(CommonConfigKeys.TP2P_APP_NAME);
        // A non-empty TP2P_APP_NAME from config wins; otherwise the package name is used.
        if (!TextUtils.isEmpty(appN)) {
            return appN;
        }

        //otherwise use package name
        return AppState.getPackageName();
    }

    /**
     * Builds the engine init JSON from app name, OS release, manufacturer, model and EnableP2P set
     * to true, and returns an empty string if building it throws JSONException.
     */
    public static String buildInitJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("appName", TsdkHelper.getAppName());
            json.put("osVersion", android.os.Build.VERSION.RELEASE);
            json.put("deviceProduct", Build.MANUFACTURER);
            json.put("deviceType", Build.MODEL);
            json.put("EnableP2P", true);
            return json.toString();
        } catch (JSONException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();

            }
        }
        return "";
    }

    public static void fillInitParam(ExtraInitParam initParam) {
        // Leaves initParam untouched when the cache is unusable, so all of the setters below are
        // skipped together.
        if (!isCacheEnabled()) {
            return;
        }
        //so信息
        initParam.setSoDir(GlobalEnv.ROOT_PATH + "tsdk");
        //任务数量
        initParam.setMaxTaskCount(TsdkHelper.getTaskLimit());
        //用户信息
        initParam.setAppVersion(String.valueOf(DeviceInfo2.getVersionCode(AppState.getContext())));
        // The same decimal device identifier that isSampled uses as its sampling key.
        initParam.setDeviceId(DeviceInfo2.hexToDecimalString(DeviceInfo2.getImeiSafe(AppState.getContext())));
        //文件路径信息
        initParam.setCacheDir(getCacheDir());
        //json信息
        initParam.setInitJson(TsdkHelper.buildInitJson());
    }


    /**
     * 通过云控切换，清空缓存后，所有标识状态重置
     */
    private synchronized static void resetState() {
        // A version-disabled state is never cleared here, so its false flags survive.
        if (p2pVersionDisabled == Boolean.TRUE) {
            return;
        }

        // Clears the flags and then immediately recomputes p2p and cache usability. Long-audio is
        // recomputed lazily by isEvbeVikEnabled.
        p2pEnabledCache = null;
        cacheDirUsable = null;
        evbeVikEnabledCache = null;
        checkEnabled(1);
    }

    /**
     * Decides whether to download: with forceNow set, the cache must be usable first. Debug builds
     * always download; otherwise a random roll is compared with the configured rate.
     */
    private static boolean shouldLoadSo(boolean forceNow) {
        // 再次检查配置与安装包的版本
        if (forceNow && !isCacheEnabled()) {
            return false;
        }

        try {

            if (AppState.debugBuild) {
                return true;
            }

            boolean needDownload = false;
            int samplePeakRate;
            float multiplesForSamplePeakRate;//高峰期 倍数
            // 取值范围 0-100
            int samplePeakRateV = ConfigManager2.getInstance().getInt(CommonConfigKeys.p2pTp2pSoDownSample, 5);
            String mFactorStr = ConfigManager2.getInstance().getString(CommonConfigKeys.p2pTp2pSoDownSamplePeakHours);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, samplePeakRateV + " samplePeakRate " + mFactorStr);
            }
            samplePeakRate = samplePeakRateV;
            // The peak multiplier comes from config text and defaults to 0.5; a non-numeric value
            // throws and lands in the catch, which returns false.
            multiplesForSamplePeakRate = TextUtils.isEmpty(mFactorStr) ? 0.5f : Float.parseFloat(mFactorStr);
            Calendar calendar = Calendar.getInstance();
            TimeZone t = TimeZone.getDefault();
            calendar.setTimeZone(t);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // r is uniform in 0 to 99, so r below the rate gives about rate percent. With the
            // default rate 5 at hour 20 and multiplier 0.5, the threshold is 2.5, so only r of 0,
            // 1 or 2 downloads (3%), against 5% off-peak.
            int r = (new SecureRandom().nextInt(100));
            if (isMorningPeak(hour) || isEveningPeak(hour)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, r + " 当前是高峰时间 " + (samplePeakRate * multiplesForSamplePeakRate));
                }
                needDownload = r < (samplePeakRate * multiplesForSamplePeakRate);
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, r + " 当前不是高峰时间 " + samplePeakRate);
                }
                needDownload = r < samplePeakRate;
            }
            return needDownload;
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, " Exception " + e.getMessage());
            }
            return false;
        }
    }

    private synchronized static boolean checkEvbeVikEnabled() {
        // The rate defaults to 70, and zero or below disables without sampling. The result is
        // cached until resetState clears it.
        int value = ConfigManager2.getInstance().getInt(CommonConfigKeys.enableTp2pEvbeVik, 70);
        boolean enabled = value > 0 && isSampled(value);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "tp2p config evbevik sample " + value + ", enable " + enabled);
        }
        evbeVikEnabledCache = enabled;
        return enabled;
    }

    /**
     * Sampling is keyed on the decimal form of the device identifier and delegated to
     * SampleUtils.isInSampleBucket with the given rate.
     */
    private static boolean isSampled(int sample) {
        return SampleUtils.isInSampleBucket(
                DeviceInfo2.hexToDecimalString(DeviceInfo2.getImeiSafe(AppState.getContext())), sample, 1);
    }
}
