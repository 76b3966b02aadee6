/*
 * Holds process-wide static settings for the logging package: an app id and token set by package
 * callers, a shared list that other classes append caught exceptions to, and cached device values
 * that CommonUtils reads before asking Android. Every member is static, so all callers see one
 * shared state.
 */
package com.cmic.data.sdk.log;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 应用配置管理类
 */
@SdkMark(code = 108)
class AppConfig {

    static {
        SdkLoadIndicator_108.trigger();
    }

    /**
     * CommonUtils, LogInfo and LogPacket add the exceptions they catch here instead of rethrowing
     * them.
     */
    public static ArrayList<Throwable> errors = new ArrayList<Throwable>();
    private static String appId = "";
    private static String token = "";
    private static boolean debugEnabled = false;
    private static int logLevel = 1;
    private static long lastUpdateTime = 0;
    private static long expirySeconds = 30;
    private static boolean initialized = false;
    /**
     * When non-null, CommonUtils.getPackageName3 returns this value instead of querying the
     * Context.
     */
    private static String subscriberId = null;
    private static int operatorCode = -1;
    /**
     * When non-null, CommonUtils.getAppVersion returns this value instead of reading the app's
     * versionName.
     */
    private static String networkOperator = null;
    private static String extraInfo = null;

    protected static String getAppId() {
        return appId;
    }

    protected static void setToken(String tk) {
        token = tk;
    }

    protected static void setAppId(String id) {
        appId = id;
    }

    public static String getSubscriberId() {
        return subscriberId;
    }

    public static String getNetworkOperator() {
        return networkOperator;
    }
}
