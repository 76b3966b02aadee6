/*
 * Declares what a host app supplies to the monitor: its context, identifiers, device and build
 * details, paths, limits, feature switches and an uploader. It also declares permission checks,
 * pattern matching, cache clearing and integer storage by key.
 */
package com.zaltatro.common.app.monitor;

import android.content.Context;

import com.zaltatro.monitorupload.IKGUpload;

public interface IMonitorConfig {
    boolean checkPermission(String permission, String target);

    void clearCache();

    String getAppId();

    Context getApplicationContext();

    String getBrand();

    String getBuildType();

    String getChannel();

    String[] getExcludedPaths();

    String getLogDir();

    int getMaxCacheCount();

    int getMaxLogSize();

    String getModel();

    String getOsVersion();

    String getProcessName();

    String getProductName();

    String getRootPath();

    String getTimezone();

    IKGUpload getUploader();

    String getUploadUrl();

    String getUserId();

    String getVersion();

    boolean isBitmapHookEnabled();

    boolean isBlockCanaryEnabled();

    boolean isCrashEnabled();

    boolean isDebugMode();

    boolean isForeground();

    boolean isReportEnabled();

    boolean isSamplingEnabled();

    boolean isIoHookEnabled();

    boolean isUploadEnabled();

    boolean matchPattern(String pattern, String input);

    /**
     * Gives its result through the callback instead of returning it, so the value may arrive after
     * this call has returned.
     */
    void requestDeviceInfo(StringCallback callback);

    void storeValue(String key, int value);

    /**
     * Single-method callback that carries one string back to the caller of requestDeviceInfo.
     */
    public interface StringCallback {
        void setString(String value);
    }
}
