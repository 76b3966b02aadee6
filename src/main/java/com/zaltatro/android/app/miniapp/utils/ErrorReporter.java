/*
 * Sends mini-program errors as one analytics event through MiniCommonUtil.reportEvent. The event
 * carries a numeric code, the message tagged with an interface name, and the milliseconds since
 * markStartTime. Callers get the shared instance from getInstance and call markStartTime when
 * timing should begin. They then report a predefined ErrorType through reportCode or
 * reportCodeWithDetail, or a raw code through reportError. Every public method first checks
 * SwordProxy when SwordSwitches.switches1 is set, and returns early (or returns the proxy's
 * result) when the proxy marks the call as supported.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class ErrorReporter {

    /**
     * Pairs a numeric code with its message; the constants below use codes 1 to 16, each exactly
     * once.
     */
    public static class ErrorType {
        int code;
        String message;

        public ErrorType(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    // 主动退出
    public static final ErrorType activeExit = new ErrorType(1, "主动退出");
    // 仅Wifi
    public static final ErrorType wifiOnly = new ErrorType(2, "仅Wifi");
    // 网络连接不可用
    public static final ErrorType networkUnavailable = new ErrorType(3, "网络连接不可用");
    // 磁盘空间不足
    public static final ErrorType diskSpaceLow = new ErrorType(4, "磁盘空间不足");
    // WebView启动失败
    public static final ErrorType webViewStartFailed = new ErrorType(5, "WebView启动失败");
    // 小程序包下载失败
    public static final ErrorType packageDownloadFailed = new ErrorType(6, "小程序包下载失败");
    // 小程序包解压失败
    public static final ErrorType packageUnzipFailed = new ErrorType(7, "小程序包解压失败");
    // 找不到html文件
    public static final ErrorType htmlNotFound = new ErrorType(8, "找不到html文件");
    // 当前系统不支持
    public static final ErrorType systemUnsupported = new ErrorType(9, "当前系统不支持小程序");
    // 类型错误，非进程内打开也非独立进程打开
    public static final ErrorType typeError = new ErrorType(10, "类型错误，非进程内打开也非独立进程打开");
    // 未知错误
    public static final ErrorType unknownError = new ErrorType(11, "未知错误");
    // 获取当前fragment为空
    public static final ErrorType fragmentNull = new ErrorType(12, "获取当前fragment为空");
    // 青少年模式下，无法使用小程序
    public static final ErrorType teenModeBlocked = new ErrorType(13, "青少年模式下无法使用小程序");
    // 参数缺失
    public static final ErrorType paramMissing = new ErrorType(14, "参数缺失");
    // 小程序已经下架
    public static final ErrorType appOffline = new ErrorType(15, "小程序已经下架");
    // 获取小程序数据为空
    public static final ErrorType dataEmpty = new ErrorType(16, "获取小程序数据为空");

    /**
     * Set to 1 by setRunningMode, 2 by setFailedMode and 0 by resetMode, while setMode accepts any
     * int; nothing in this class reads it.
     */
    private int mode = 0;

    /**
     * volatile makes a fully constructed instance visible to other threads once it is assigned,
     * which the double-checked locking in getInstance relies on.
     */
    private volatile static ErrorReporter instance;

    public static ErrorReporter getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 88270169182223L);
            if (result.isSupported) {
                return (ErrorReporter) result.result;
            }
        }
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter();
                }
            }
        }
        return instance;
    }

    public void reportError(
            @IntRange(from = -2147483648L) int errorCode,
            String message,
            String interfaceName,
            String errorMsg
    ) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(errorCode, message, interfaceName, errorMsg, this, 88287349051915L).isSupported) {
            return;
        }
        String code = errorCode + "";
        String error = "";
        // When interfaceName is null or empty, svar2 stays empty and the message is not sent;
        // otherwise interface "load" with packageDownloadFailed gives "[load]小程序包下载失败".
        if (!TextUtils.isEmpty(interfaceName)) {
            error = "[" + interfaceName + "]" + message;
        }
        // startTime is 0 until markStartTime runs, so the interval is then the whole current epoch
        // time; marked at 1000 and reported at 3500 gives "2500".
        long jt = System.currentTimeMillis() - startTime;
        String intervalTime = jt + "";

        HashMap<String, Object> map = new HashMap<>();
        map.put("svar1", code);
        map.put("svar2", error);
        map.put("svar3", intervalTime);
        // The detail is added only when non-empty, so reportCode, which passes "", sends just
        // three fields.
        if (!TextUtils.isEmpty(errorMsg)) {
            map.put("savr4", errorMsg);
        }
        MiniCommonUtil.reportEvent(126837, "小游戏", "统计", "小游戏错误信息", map);
    }

    public void reportCode(ErrorType errorType, String interfaceName) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(errorType, interfaceName, this, 88278759117321L).isSupported) {
            return;
        }
        // A null type is dropped silently instead of reaching reportError.
        if (errorType == null) {
            return;
        }
        reportError(errorType.code, errorType.message, interfaceName, "");
    }

    public void reportCodeWithDetail(ErrorType errorType, String interfaceName, String message) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(errorType, interfaceName, message, this, 88283054084618L).isSupported) {
            return;
        }
        if (errorType == null) {
            return;
        }
        reportError(errorType.code, errorType.message, interfaceName, message);
    }

    /**
     * One timestamp is shared by every caller of the singleton; it is written by markStartTime and
     * read by reportError without synchronization.
     */
    private long startTime;

    public void resetMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88300233953806L).isSupported) {
            return;
        }
        setMode(0);
    }

    public void markStartTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88274464150024L).isSupported) {
            return;
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Returns this so calls can be chained; when the proxy handles the call, its result is
     * returned instead.
     */
    public ErrorReporter setMode(@IntRange(from = -2147483648L) int mode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, this, 88304528921103L);
            if (result.isSupported) {
                return (ErrorReporter) result.result;
            }
        }
        this.mode = mode;
        return this;
    }

    public void setFailedMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88295938986509L).isSupported) {
            return;
        }
        setMode(2);
    }

    public void setRunningMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88291644019212L).isSupported) {
            return;
        }
        setMode(1);
    }

}
