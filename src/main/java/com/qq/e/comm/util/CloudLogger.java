/*
 * Writes log messages for one named module and, when that module's cloud switch is on, also
 * uploads a prefixed copy stamped with the current time. Loggers are cached per module string in a
 * shared static map through `of`, while the public constructor builds an uncached one. `isEnabled`
 * is checked on every call, so a change to the uploader state or the remote settings takes effect
 * on the next message. Null or empty messages are dropped before anything is uploaded or logged.
 */
package com.qq.e.comm.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.services.CloudUploader;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用 GDTLogger 打印日志的同时，在开关打开时将日志上传至云端
 */
public class CloudLogger {

    public static final String MODULE_APK_DOWNLOAD = "apkDownloader";
    public static final String MODULE_REWARD = "reward";
    public static final String MODULE_SPLASH = "splash";
    public static final String MODULE_VIDEO = "GDTVideoView";
    public static final String MODULE_NATIVE_UNIFIED = "native_unified";

    /**
     * Cache of loggers keyed by module name, filled only by `of`; entries are never removed.
     */
    private static final Map<String, CloudLogger> sInstances =
            new HashMap<String, CloudLogger>();

    private final String mModule;
    private final String mPrefix;
    private final String mSwitchKey;

    public CloudLogger(String module) {
        mModule = module;
        mPrefix = '[' + module + "] ";
        // For module "reward" the remote switch key is "cloudLog_reward_enable" and the prefix is
        // "[reward] ".
        mSwitchKey = "cloudLog_" + module + "_enable";
    }

    /**
     * Returns the cached logger or creates one on first request; the second lookup inside the lock
     * keeps two racing threads from each storing their own instance.
     */
    public static CloudLogger of(String module) {
        CloudLogger logger = sInstances.get(module);
        if (logger == null) {
            synchronized (sInstances) {
                logger = sInstances.get(module);
                if (logger == null) {
                    logger = new CloudLogger(module);
                    sInstances.put(module, logger);
                }
            }
        }
        return logger;
    }

    private static void uploadToCloud(final String msg, final long timeMillis) {
        try {
            // Upload failures are swallowed so that logging can never throw to the caller.
            CloudUploader.getsInstance().upload(msg, timeMillis);
        } catch (Throwable ignore) {
            // 忽略上传时的异常
        }
    }

    public String getModule() {
        return mModule;
    }

    public String getPrefix() {
        return mPrefix;
    }

    /**
     * 只在 GDTADManager 可用 && 云端上传于端上开启 && 远程配置中开关打开时才返回
     * {@code true}
     */
    public boolean isEnabled() {
        try {
            if (!CloudUploader.getsInstance().isEnabled()) {
                return false;
            }

            // The remote value must equal exactly 1; a missing settings object, any other value or
            // an exception all give false.
            if (GDTADManager.getInstance().getSm() != null
                    && GDTADManager.getInstance().getSm().getInteger(mSwitchKey, 0)
                    == 1) {
                return true;
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    public void log(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (isEnabled()) {
            uploadToCloud(mPrefix + msg, System.currentTimeMillis());
        }
        // The local log is always written, without the module prefix, whether or not the upload
        // happened.
        GDTLogger.i(msg);
    }

    public void logError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (isEnabled()) {
            uploadToCloud(mPrefix + "[error] " + msg,
                    System.currentTimeMillis());
        }
        GDTLogger.e(msg);
    }

    public void logError(String msg, Throwable tr) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (isEnabled()) {
            // A message "timeout" with a throwable message "read" on module "reward" uploads
            // "[reward] [error] timeout: read"; a null throwable or an empty message adds no
            // suffix.
            String tw = tr != null ? tr.getMessage() : "";
            uploadToCloud(mPrefix + "[error] " + msg
                    + (!TextUtils.isEmpty(tw) ? (": " + tw) : ""),
                    System.currentTimeMillis());
        }
        GDTLogger.e(msg, tr);
    }
}
