/*
 * Loads one shared set of H5 web-log settings from a JSON config string into static fields that
 * every logger instance then reads. Each construction calls loadConfig, which parses the string
 * with Gson into a WebLogConfig only while config is still null, so the statics are normally
 * filled once per process. Each value is copied only when it passes its own check; otherwise the
 * default declared here stays.
 */
package com.zaltatro.common.web.log;

import com.google.gson.Gson;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.List;

public class WebLogBase {
    protected final String defaultPrefix = "[WebLog]";
    protected String prefix;
    protected String pageUrl;
    public static boolean h5Switch;
    public static boolean h5ResourceSwitch;
    /**
     * Cap on characters kept per log line and per APM text field; replaced only by a positive
     * configured value.
     */
    public static int maxLength = 1024;
    /**
     * Number of counted entries allowed inside one limitTime window before rate-limited entries
     * are cut off.
     */
    public static int limit = 200;
    /**
     * Window length in milliseconds; the config gives seconds, and unlike the other numbers it is
     * copied even when zero or negative.
     */
    public static long limitTime = 5 * 1000;
    /**
     * Pause in milliseconds after the rate limit trips, during which rate-limited entries are
     * dropped.
     */
    public static long sleepTime = 2 * 1000;
    public static List<BlackItem> blackList;
    public static List<String> whiteHosts;
    /**
     * Sampling percentage for APM reports; stays 0, which suppresses reporting, unless the config
     * supplies a value from 0 to 100.
     */
    public static int apmRate;
    protected static WebLogConfig config;
    protected static WebLogPlatform platform;

    /**
     * Subclasses run this through their implicit super() call and then overwrite prefix and
     * pageUrl.
     */
    public WebLogBase() {
        prefix = "";
        pageUrl = "";
        loadConfig();
    }

    private void loadConfig() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 399681067978785L).isSupported) return;
        // The settings are static, so once one instance has parsed a config, later instances skip
        // reading it again.
        if (config != null) {
            return;
        }
        try {
            String json = ConfigManager2.getInstance().getString(CommonConfigKeys.listenWebLogConfig);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KGWebLog", "listen_otherparam_web_log_config: " + json);
            }
            // A null or empty string yields a null config and malformed JSON throws into the
            // catch; either way the defaults remain and the next construction tries again.
            config = new Gson().fromJson(json, WebLogConfig.class);
            if (config != null && config.getH5() != null) {
                platform = config.getH5();
                h5Switch = config.getH5().getSwitchValue();
                h5ResourceSwitch = config.getH5().getResourceValue();
                // Empty lists are not stored, so blackList and whiteHosts stay null, which the
                // logger treats as no filtering.
                if (config.getH5().getBlackList() != null && config.getH5().getBlackList().size() > 0) {
                    blackList = config.getH5().getBlackList();
                }
                if (config.getH5().getWhiteHost() != null && config.getH5().getWhiteHost().size() > 0) {
                    whiteHosts = config.getH5().getWhiteHost();
                }
                if (config.getH5().getMaxLength() > 0) {
                    maxLength = config.getH5().getMaxLength();
                }
                if (config.getH5().getLimit() > 0) {
                    limit = config.getH5().getLimit();
                }
                // Seconds to milliseconds, e.g. 5 becomes 5000.
                limitTime = config.getH5().getLimitTime() * 1000L;
                if (config.getH5().getSleepTime() > 0) {
                    sleepTime = config.getH5().getSleepTime() * 1000L;
                }
                if (config.getH5().getApmRate() >= 0 && config.getH5().getApmRate() <= 100) {
                    apmRate = config.getH5().getApmRate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KGWebLog", "listen_otherparam_web_log_config h5Switch: " + h5Switch);
            DebugLog.logDebugPair("KGWebLog", "listen_otherparam_web_log_config h5ResourceSwitch: " + h5ResourceSwitch);
            DebugLog.logDebugPair("KGWebLog", "listen_otherparam_web_log_config h5MaxLength: " + maxLength);
            DebugLog.logDebugPair("KGWebLog", "listen_otherparam_web_log_config h5Limit: " + limit);
            DebugLog.logDebugPair("KGWebLog", "listen_otherparam_web_log_config h5LimitTime: " + limitTime);
            DebugLog.logDebugPair("KGWebLog", "listen_otherparam_web_log_config h5SleepTime: " + sleepTime);
            DebugLog.logDebugPair("KGWebLog", "listen_otherparam_web_log_config h5LogApmRate: " + apmRate);
        }
    }
}
