/*
 * Reads channel data embedded in the installed APK. The path comes from ApplicationInfo.sourceDir
 * and is passed to ApkChannelParser, which returns either a parsed info object or a key/value map.
 * Every public method returns null when no path can be found, and getChannel looks up one key in
 * that map.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import channel.ApkChannelInfo;
import channel.ApkChannelParser;

import java.io.File;
import java.util.Map;

public final class ApkChannelReader {

    @Nullable
    public static String getChannel(@NonNull Context context, @NonNull String key) {
        Map<String, String> map = getChannelMap(context);
        return map == null ? null : map.get(key);
    }

    /**
     * Any Throwable raised while reading the application info is swallowed, so callers get either
     * a path or null.
     */
    @Nullable
    private static String getApkPath(@NonNull Context context) {
        String path = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) return null;
            path = appInfo.sourceDir;
        } catch (Throwable ignored) {}
        return path;
    }

    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String key) {
        ApkChannelInfo info = getApkInfo(context);
        // When no info can be read, the key argument itself is returned as the fallback; otherwise
        // the parsed channel is returned and the key is not used.
        return info == null ? key : info.getChannel();
    }

    @Nullable
    public static ApkChannelInfo getApkInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        return TextUtils.isEmpty(apkPath) ? null : ApkChannelParser.readInfo(new File(apkPath));
    }

    @Nullable
    public static Map<String, String> getChannelMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        return TextUtils.isEmpty(apkPath) ? null : ApkChannelParser.readMap(new File(apkPath));
    }

}
