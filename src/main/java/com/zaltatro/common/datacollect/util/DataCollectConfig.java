package com.zaltatro.common.datacollect.util;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import app.context2.AppState;
import app.privacy2.PrivacyHelper;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

/**
 * Switches of the data collection: what the collectors, the trace filter (hack rule, filter mode,
 * blacklist and sampling ids), the player-core reports and the web collector may do, read from the
 * online config each time they are asked. Also the one place where the collection layer logs and
 * reports its own failures (queue files and the like).
 */
public class DataCollectConfig {
    private static final String TAG = "DataCollectConfig";

    public static final ConfigKey keyEnabled = new ConfigKey("listen.datacollect.enable");
    public static final ConfigKey keyReportEnabled = new ConfigKey("listen.datacollect.report_enable");
    public static final ConfigKey keyWebCollectEnabled = new ConfigKey("listen.datacollect.web_enable");
    public static final ConfigKey keyAllEventAllowed = new ConfigKey("listen.datacollect.all_event");
    public static final ConfigKey keyJsChecker = new ConfigKey("listen.datacollect.js_checker");
    public static final ConfigKey keyPlayHeat = new ConfigKey("listen.datacollect.play_heat");
    public static final ConfigKey keyIpv6 = new ConfigKey("listen.datacollect.ipv6");
    public static final ConfigKey keyIpv6Upload = new ConfigKey("listen.datacollect.ipv6_upload");
    public static final ConfigKey keyPingSampleRate = new ConfigKey("listen.datacollect.ping_sample_rate");
    public static final ConfigKey keySampling = new ConfigKey("listen.datacollect.sampling");
    public static final ConfigKey keyUnsampledIds = new ConfigKey("listen.datacollect.unsampled_ids");
    public static final ConfigKey keyBlacklistIds = new ConfigKey("listen.datacollect.blacklist_ids");
    public static final ConfigKey keyHackRule = new ConfigKey("listen.datacollect.hack_rule");
    public static final ConfigKey keyFilterMode = new ConfigKey("listen.datacollect.filter_mode");
    public static final ConfigKey keyExcludedKeywords = new ConfigKey("listen.datacollect.excluded_keywords");
    public static final ConfigKey keyStuckReport = new ConfigKey("listen.datacollect.playercore_stuck");
    public static final ConfigKey keyReportAll = new ConfigKey("listen.datacollect.playercore_all");
    public static final ConfigKey keyErrorReport = new ConfigKey("listen.datacollect.playercore_error");

    private static volatile DataCollectConfig instance;

    /** This device's place in 0..99, drawn once a process: a sample rate of n takes places below n. */
    private final int samplePlace = new Random().nextInt(100);

    public static DataCollectConfig getInstance() {
        if (instance == null) {
            synchronized (DataCollectConfig.class) {
                if (instance == null) {
                    instance = new DataCollectConfig();
                }
            }
        }
        return instance;
    }

    protected DataCollectConfig() {
    }

    private static ConfigManager2 config() {
        return ConfigManager2.getInstance();
    }

    /** Collection on at all (the collectors and the sender check it first). */
    public boolean isEnabled() {
        return config().getBoolean(keyEnabled, true);
    }

    /** Whether collected events may be reported (needs collection on). */
    public boolean isReportEnabled() {
        return isEnabled() && config().getBoolean(keyReportEnabled, true);
    }

    /** Whether the web views collect their pages' requests. */
    public boolean isDataCollectEnabled() {
        return isEnabled() && config().getBoolean(keyWebCollectEnabled, true);
    }

    /** Whether events outside the listed ones are reported too. */
    public boolean isAllEventAllowed() {
        return config().getBoolean(keyAllEventAllowed, false);
    }

    public boolean isJsCheckerEnabled() {
        return config().getBoolean(keyJsChecker, false);
    }

    public boolean isPlayHeatEnabled() {
        return isEnabled() && config().getBoolean(keyPlayHeat, false);
    }

    /** Debug builds print what is uploaded. */
    public boolean isDebugMode() {
        return DebugLog.isDebug();
    }

    public boolean isIpv6Enabled() {
        return config().getBoolean(keyIpv6, false);
    }

    public boolean isIpv6UploadEnabled() {
        return isIpv6Enabled() && config().getBoolean(keyIpv6Upload, false);
    }

    /** Whether this device is among the sampled ones (rate in percent, 0 none, 100 all). */
    public boolean isSampled() {
        int rate = config().getInt(keyPingSampleRate, 0);
        return samplePlace < rate;
    }

    /** Whether trace sampling is on; when on, ids outside getUnsampledIds are sampled. */
    public boolean isSamplingEnabled() {
        return config().getBoolean(keySampling, false);
    }

    public Set<String> getUnsampledIds() {
        return idSet(keyUnsampledIds);
    }

    /** Trace ids that are never sent. */
    public Set<String> getBlacklistIds() {
        return idSet(keyBlacklistIds);
    }

    /** 0: no filtering; 1: every trace is collected and stopped; other: collected and sent on. */
    public int getHackRule() {
        return config().getInt(keyHackRule, 0);
    }

    /** Filter mode of the exit traces, with the values of getHackRule. */
    public int getFilterMode() {
        return config().getInt(keyFilterMode, 0);
    }

    /** Url keywords the web collector leaves alone; null when none is set. */
    public String[] getExcludedKeywords() {
        String value = config().getString(keyExcludedKeywords);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value.split(",");
    }

    public boolean isStuckReportEnabled() {
        return config().getBoolean(keyStuckReport, false);
    }

    public boolean isReportAllEnabled() {
        return config().getBoolean(keyReportAll, false);
    }

    public boolean isErrorReportEnabled() {
        return config().getBoolean(keyErrorReport, false);
    }

    /** Whether the user has agreed to the privacy terms (nothing is collected before). */
    public boolean isAgreed() {
        return PrivacyHelper.isAgreed();
    }

    /** Logs a failure of the collection layer; isSave tells a write from a read. */
    public void log(boolean isSave, String message) {
        DebugLog.e(TAG, (isSave ? "save: " : "read: ") + message);
    }

    /** Logs an error and reports it when error reports are on. */
    public void reportError(boolean isSave, String message) {
        log(isSave, message);
        if (isErrorReportEnabled()) {
            send(isSave, message);
        }
    }

    /** Logs an event and reports it. */
    public void reportEvent(boolean isSave, String message) {
        log(isSave, message);
        send(isSave, message);
    }

    private void send(boolean isSave, String message) {
        if (!isReportEnabled()) {
            return;
        }
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_INFO)
                .setSvar1("DataCollectError")
                .setIvar1(isSave ? "1" : "0")
                .setIvar3(message));
    }

    private static Set<String> idSet(ConfigKey key) {
        String value = config().getString(key);
        if (TextUtils.isEmpty(value)) {
            return Collections.emptySet();
        }
        Set<String> ids = new HashSet<>();
        for (String id : value.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                ids.add(trimmed);
            }
        }
        return ids;
    }
}
