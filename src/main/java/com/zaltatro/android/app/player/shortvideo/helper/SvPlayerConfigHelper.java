/*
 * Chooses the short-video player mode (forbidden, hardware 265, hardware 264 or software 264) from
 * switches held in static fields. These switches start permissive and are replaced by a server
 * config. Each query through getPlayerConfigType calls refreshConfig, which posts at most one
 * UpdateConfigTask to a worker thread at a time and returns without waiting, so answers use
 * whatever flags are current. The task first applies the JSON cached in shared preferences, then
 * fetches again only when the stored request time is older than expireSeconds. A failed fetch sets
 * a random 30–59 minute back-off that refreshConfig honours before retrying. Most methods first
 * ask SwordProxy, and when it reports the call as supported its result replaces the method body.
 */
package com.zaltatro.android.app.player.shortvideo.helper;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.player.shortvideo.ccvideo.prot.SvPlayerConfigProtocol;
import com.zaltatro.android.app.player.shortvideo.ccvideo.prot.SvPlayerConfigResponse;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import app.context2.AppState;
import app.prefs2.SharedPrefsHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;

/**
 * @Description: SV 播放器配置参数请求和管理
 */
public class SvPlayerConfigHelper {
    //禁止播放短视频
    private static boolean forbidPlayer;
    //允许264开关
    private static boolean allow264 = true;
    //禁止264开关
    private static boolean forbid264;
    //允许265开关
    private static boolean allow265  = true;
    //禁止265开关
    private static boolean forbid265;

    /**
     * Set to true once a task ends with usable flags (a fresh fetch or an unexpired cache); it is
     * never reset, so after that refreshConfig posts no more tasks.
     */
    private static boolean configFetched;
    /**
     * True from the moment refreshConfig posts a task until that task finishes, so repeated
     * queries do not queue duplicate requests.
     */
    private static boolean requesting;

    /**
     * Cache lifetime in seconds, 604800 (seven days) by default and replaced by the server's
     * expire value; the expiry check multiplies it by 1000L so the product is computed as a long.
     */
    private static int expireSeconds = 24 * 60 * 60 * 7;//缓存时间

    //SV 播放器参数配置类型
    public @interface SvPlayerConfigType {
        int TYPE_FORBID_PLAYER = 1;//禁止使用SV播放器
        int TYPE_PLAYER_HARDWARE_265 = 2;//硬编(265)+硬解
        int TYPE_PLAYER_HARDWARE_264 = 3;//硬编(264)+硬解
        int TYPE_PLAYER_SOFTWARE_264 = 4;//软编(264)+软解
    }

    //手机内存
    private static int memTotalMb = SystemUtils.getVersionNumber(AppState.getContext());

    private static String logTag = "SvPlayerConfigHelper";

    /**
     * Set to SystemClock.elapsedRealtime() only after a failed fetch; zero means no back-off is
     * pending.
     */
    private long lastRequestTime;//上次请求时间
    /**
     * Back-off length in milliseconds from randomRequestInterval, compared in refreshConfig
     * against the time elapsed since lastRequestTime.
     */
    private int requestIntervalMs;//设定的间隔时间段


    private SvPlayerConfigHelper() {

    }

    /**
     * Holder idiom: INSTANCE is built during class initialization the first time getInstance reads
     * it, which the JVM runs once without explicit locking.
     */
    private static class SingletonHolder {
        private static final SvPlayerConfigHelper INSTANCE = new SvPlayerConfigHelper();
    }

    public static SvPlayerConfigHelper getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 255318626610205L);
            if (result.isSupported) {
                return (SvPlayerConfigHelper) result.result;
            }
        }
        return SvPlayerConfigHelper.SingletonHolder.INSTANCE;
    }

    /**
     * 取两个数之间的随机数
     *
     * @param min 最小值
     * @param max 最大值
     */
    public static int randomInRange(int min, int max) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(min, max, null, 255327216544799L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The result lies in [min, max): for 30 and 60, nextInt(30) yields 0–29, so the value is
        // 30–59. When max is not greater than min, the method returns 0 rather than min.
        SecureRandom rn = new SecureRandom();
        if (max > min) {
            return min + rn.nextInt(max - min);
        }
        return 0;
    }

    private static class UpdateConfigTask implements Runnable {
        SvPlayerConfigHelper mHelper;

        public UpdateConfigTask(SvPlayerConfigHelper helper) {
            mHelper = helper;
        }

        @Override
        public void run() {
            SvPlayerConfigResponse.Config cachedConfig = null;
            // The cached config is applied before any expiry check, so the flags reflect the last
            // known server values even if the fetch below is skipped or fails; a parse error is
            // only printed and leaves the flags unchanged.
            Object cachedValue = SharedPrefsHelper.getValue(
                    AppState.getContext(),
                    "KEY_SV_PLAYER_CONFIG",
                    "");

            if (cachedValue instanceof String) {
                String json = (String) cachedValue;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        cachedConfig = new Gson().fromJson(json, SvPlayerConfigResponse.Config.class);
                        mHelper.updateFromConfig(cachedConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //判断是否过期
            Object obj = SharedPrefsHelper.getValue(AppState.getContext(), "KEY_LAST_TIME_SV_PLAYER_CONFIG_REQUESTED", 0L);
            // The default 0L makes the first run count as expired, since the current time minus 0
            // exceeds the window. If the stored value is not a Long, no fetch happens and the run
            // is treated as done.
            if (obj != null && (obj instanceof Long)) {
                long lastRequestTime = (long) obj;
                if (System.currentTimeMillis() - lastRequestTime > expireSeconds * 1000L) {//已过期
                    // Called synchronously on this worker thread; a null result takes the back-off
                    // branch below.
                    cachedConfig = SvPlayerConfigProtocol.fetchPlayerConfig();
                    if (cachedConfig != null) {
                        mHelper.updateFromConfig(cachedConfig);
                        String newconfig = new Gson().toJson(cachedConfig);
                        DebugLog.logDebug("SvPlayerConfigJson =" + newconfig);
                        // The JSON and the wall-clock timestamp are stored, so later runs reuse
                        // this config until expireSeconds passes; the timestamp matches the
                        // currentTimeMillis comparison above.
                        SharedPrefsHelper.putValue(
                                AppState.getContext(),
                                "KEY_SV_PLAYER_CONFIG",
                                newconfig);

                        SharedPrefsHelper.putValue(
                                AppState.getContext(),
                                "KEY_LAST_TIME_SV_PLAYER_CONFIG_REQUESTED",
                                System.currentTimeMillis());//更新请求时间
                        setConfigFetched(true);
                    } else {
                        // On failure configFetched stays false, so a later refreshConfig retries,
                        // but only after this random 30–59 minute interval measured on the
                        // elapsedRealtime clock.
                        mHelper.setLastRequestTime(SystemClock.elapsedRealtime());
                        mHelper.setRequestIntervalMs(mHelper.randomRequestInterval());
                    }
                    // Cleared on both outcomes; if it stayed true, refreshConfig would never post
                    // another task.
                    setRequesting(false);
                    return;
                }
            }
            // Unexpired cache: the flags applied above stand and no further refresh is attempted.
            setConfigFetched(true);
            setRequesting(false);
        }
    }

    /**
     * Each server field becomes a flag by comparing it with 1, so 0 or any other value reads as
     * false; a null config leaves all flags and expireSeconds unchanged.
     */
    private void updateFromConfig(SvPlayerConfigResponse.Config config) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(config, this, 255335806479897L).isSupported) {
            return;
        }
        if (config == null)
            return;
        forbidPlayer = config.forbid == 1;
        allow264 = config.allow_264 == 1;
        forbid264 = config.forbid_264 == 1;
        allow265 = config.allow_265 == 1;
        forbid265 = config.forbid_265 == 1;
        expireSeconds = config.expire;
    }

    public int getPlayerConfigType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255340101447194L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Does not wait: an early call usually returns a type computed from the default flags, and
        // later calls pick up the config the worker applies.
        refreshConfig();

        @SvPlayerConfigType
        int configType = SvPlayerConfigType.TYPE_FORBID_PLAYER;
        // Priority is hardware 265, then hardware 264, then software 264. With the default
        // allow265 of true the result is TYPE_PLAYER_HARDWARE_265; with allow_265 0, forbid_265 1,
        // allow_264 0 and forbid_264 0, the 264 test passes through !forbid264 and gives
        // TYPE_PLAYER_HARDWARE_264.
        if (!forbidPlayer) {
            if (allow265 || !forbid265) {
                configType = SvPlayerConfigType.TYPE_PLAYER_HARDWARE_265;
            } else {
                if (allow264 || !forbid264) {
                    configType = SvPlayerConfigType.TYPE_PLAYER_HARDWARE_264;
                } else {
                    // Software 264 needs memTotalMb of at least 2048; otherwise configType keeps
                    // its initial TYPE_FORBID_PLAYER even though forbidPlayer is false.
                    if (memTotalMb >= 2 * 1024) {
                        configType = SvPlayerConfigType.TYPE_PLAYER_SOFTWARE_264;
                    }
                }
            }
        } else {
            configType = SvPlayerConfigType.TYPE_FORBID_PLAYER;
        }
        DebugLog.logDebugPair(logTag, "memTotalMB =" + memTotalMb + "  SvPlayerConfigType =" + configType);
        return configType;
    }

    public void refreshConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255331511512600L).isSupported) {
            return;
        }
        if (configFetched||requesting)
            return;

        // lastRequestTime is nonzero only after a failed fetch, so this interval check applies
        // only to retries.
        if (lastRequestTime > 0) {//判断是否间隔时间一段时间请求一次
            if (SystemClock.elapsedRealtime() - lastRequestTime < requestIntervalMs) {//还未到下次执行的时间
                return;
            }
        }

        // Set on the calling thread before posting, so a second call that arrives before the task
        // starts is turned away.
        requesting = true;
        ThreadUtils2.runOnWorkerThread(new UpdateConfigTask(this));
    }

    public int randomRequestInterval() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255322921577502L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int requestInterval = randomInRange(30, 60);
        DebugLog.logDebugPair(logTag, "chq requestInterval = " + requestInterval);
        // Converts minutes to milliseconds: a random 45 becomes 2,700,000 ms.
        return 1000 * 60 * requestInterval;
    }

    /**
     * @Description: 是否使用SV(硬解码器+硬编码器)
     */
    public boolean isHardwareAllowed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255348691381788L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True for the two hardware types (265 and 264); software 264 and forbidden both give
        // false.
        int configType = getPlayerConfigType();
        if (configType == SvPlayerConfigType.TYPE_PLAYER_SOFTWARE_264 || configType == SvPlayerConfigType.TYPE_FORBID_PLAYER) {
            return false;
        }
        return true;
    }

    /**
     * 265编码
     */
    public boolean isHardware265Allowed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255344396414491L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getPlayerConfigType() == SvPlayerConfigType.TYPE_PLAYER_HARDWARE_265;
    }

    /**
     * 禁止播放短视频
     * @return true:可以播放
     */
    public boolean isPlayerAllowed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255352986349085L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getPlayerConfigType() != SvPlayerConfigType.TYPE_FORBID_PLAYER;
    }

    private static void setConfigFetched(boolean configFetched) {
        SvPlayerConfigHelper.configFetched = configFetched;
    }

    private static void setRequesting(boolean requesting) {
        SvPlayerConfigHelper.requesting = requesting;
    }

    private void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    private void setRequestIntervalMs(int requestIntervalMs) {
        this.requestIntervalMs = requestIntervalMs;
    }

}
