/*
 * Provides a lazily created, process-wide helper that loads the short-video base feature found
 * through ServiceLocator and reports the result to a load listener. The first getInstance call
 * also reads the publish transcode bitrate config and pushes three bitrates into
 * SVCodecConfigHelp. loadPluginSync drives the load, and the other load entry points funnel into
 * it. Every public method that touches the feature looks it up again on each call instead of
 * caching it. Logging goes through one tag, at debug or error level.
 */
package com.zaltatro.android.sv;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.shortvideo.upload.SVPluginLoadListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.shortvideo.media.base.api.SVCodecConfigHelp;
import com.zaltatro.svbase.api.ISvBaseFeature;

import service.ServiceLocator;

import app.realtime.ConfigManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class SvBasePluginUtil {

    public static void logInfo(String content) {
        logMessage(content, false);
    }

    /**
     * Errors and normal messages share the tag "LogSVBasePluginUtil", so a single log filter shows
     * both levels.
     */
    public static void logMessage(String content, boolean isError) {
        if (isError) {
            DebugLog.logErrorPair("LogSVBasePluginUtil", content);
        } else {
            DebugLog.logDebugPair("LogSVBasePluginUtil", content);
        }
    }

    // 禁用状态固定返回 false
    public boolean isDisabled() {
        return false;
    }

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built instance.
     */
    private static volatile SvBasePluginUtil instance;

    /**
     * Double-checked locking: only the first caller through the lock builds the instance and
     * applies the bitrate config, so the config is read at most once per process.
     */
    public static SvBasePluginUtil getInstance() {
        if (instance == null) {
            synchronized (SvBasePluginUtil.class) {
                if (instance == null) {
                    instance = new SvBasePluginUtil();

                    //设置发布作品的码率
                    String transcodeBitrateConfig = ConfigManager2.getInstance().getString(KGConfigKeysBase.svTranscodeBitrate);
                    try {
                        JSONObject jo = new JSONObject(transcodeBitrateConfig);
                        // Config values are in megabits per second, with defaults 6, 8 and 12; for
                        // example "540p":6 becomes 6 * 1000 * 1000 = 6,000,000 passed to
                        // setQhdBitRate.
                        int hd540 = jo.optInt("540p", 6);
                        int hd720 = jo.optInt("720p", 8);
                        int hd1080 = jo.optInt("1080p", 12);
                        SVCodecConfigHelp.setQhdBitRate(hd540 * 1000 * 1000);
                        SVCodecConfigHelp.setHdBitRate(hd720 * 1000 * 1000);
                        SVCodecConfigHelp.setFhdBitRate(hd1080 * 1000 * 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance, so concurrent loads run one at a time. A missing feature
     * reports onFailed2, and an already initialized one reports success without initializing
     * again. Otherwise initialize() runs once and its result picks the callbacks.
     */
    public synchronized void loadPluginSync(boolean supportHostCall, final SVPluginUtil.ISVPluginLoadCompleteListener listener,
                                            boolean fromScreenVideo3) {
        logInfo("SVBasePluginUtil#loadPlugin() called");
        ISvBaseFeature feature = ServiceLocator.getService(ISvBaseFeature.class);
        if (feature == null) {
            logMessage("ISvBaseFeature not found in Hive", true);
            if (listener != null) {
                listener.onFailed2("ISvBaseFeature not found");
            }
            return;
        }
        if (feature.isInitialized()) {
            logInfo("SVBasePluginUtil#loadPlugin() already initialized");
            if (listener != null) {
                // Success always fires onPluginLoaded before onRegistered.
                listener.onPluginLoaded();
                listener.onRegistered();
            }
            return;
        }
        if (feature.initialize()) {
            logInfo("SVBasePluginUtil#loadPlugin() initialize success");
            if (listener != null) {
                listener.onPluginLoaded();
                listener.onRegistered();
            }
        } else {
            logMessage("SVBasePluginUtil#loadPlugin() initialize failed", true);
            if (listener != null) {
                // The error code 90005 is set before onFailed2, so an SVPluginLoadListener already
                // holds it when the failure arrives.
                if (listener instanceof SVPluginLoadListener) {
                    ((SVPluginLoadListener) listener).setErrorInfo(
                            90005, 0);
                }
                listener.onFailed2("initialize failed");
            }
        }
    }

    /**
     * Always passes true as the last argument to loadPluginSync.
     */
    public synchronized void loadPluginOnce(boolean supportHostCall, final SVPluginUtil.ISVPluginLoadCompleteListener listener) {
        loadPluginSync(supportHostCall, listener, true);
    }

    public synchronized void loadPlugin3(final SVPluginUtil.ISVPluginLoadCompleteListener listener) {
        loadPluginOnce(false, listener);
    }

    /**
     * Only logs the listener; it is not stored.
     */
    public void setPluginLoadCompleteListener3(final SVPluginUtil.ISVPluginLoadCompleteListener listener) {
        logInfo("setPluginLoadCompleteListener() called listener=" + listener);
    }

    public void exitPlugin() {
        ISvBaseFeature feature = ServiceLocator.getService(ISvBaseFeature.class);
        if (feature != null) {
            feature.exitApp();
        }
    }

    public boolean isPluginLoaded() {
        ISvBaseFeature feature = ServiceLocator.getService(ISvBaseFeature.class);
        // Counts as loaded only when the feature exists and reports itself initialized; a missing
        // feature gives false.
        boolean isLoaded = feature != null && feature.isInitialized();

        logInfo("isLoadedAndRegistered() called, result=" + isLoaded);
        return isLoaded;
    }
}
