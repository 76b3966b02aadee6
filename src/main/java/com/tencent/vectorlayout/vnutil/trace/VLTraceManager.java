/*
 * Entry point for sending trace events: report posts each event to the IO executor of
 * VLThreadManager, where reportInternal applies per-event sampling, adds built-in parameters and
 * passes the event to VLReporter. Sampling rates are kept in a concurrent registry filled through
 * setEventSamplingRate and read on every report. Shared TimeTracer instances serve the card and
 * launch traces, while the V2 tracers are held per thread and tagged with big_version. A volatile
 * flag turns reporting off at submission time, and the host app version is cached after its first
 * lookup.
 */
package com.tencent.vectorlayout.vnutil.trace;

import android.text.TextUtils;

import com.tencent.vectorlayout.vnutil.VLEnvironment;
import com.tencent.vectorlayout.vnutil.report.VLReporter;
import com.tencent.vectorlayout.vnutil.tool.AndroidUtils;
import com.tencent.vectorlayout.vnutil.tool.Utils;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * TRACE打点入口类。外部打点的切入点均在此类
 */
@SdkMark(code = 111)
public class VLTraceManager {
    private static final String TAG = "VLTraceManager";
    private static final String BEACON_APP_ID = "YOUR_BEACON_APP_ID";
    private static final String PARAM_APP_KEY = "dt_appkey";
    private static final String PARAM_SAMPLE_RATE = "sample_rate"; // Build in params, should not set by user.
    private static final String PARAM_ACTUAL_APP_VERSION = "actual_app_version";

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Single tracers shared by every thread; overlapping traces from different threads on the same
     * tracer reset each other's begin time and points.
     */
    private static final TimeTracer sdkLaunchTracer = new TimeTracer("tdf_dsl_sdk_launch");
    private static final TimeTracer createCardTracer = new TimeTracer("tdf_dsl_create_card");
    private static final TimeTracer buildCardTracer = new TimeTracer("tdf_dsl_build_card");
    private static final TimeTracer updateDataTracer = new TimeTracer("tdf_dsl_update_data");
    /**
     * Each thread gets its own V2 tracer on its first get, with big_version set once as a pub
     * extra that begin never clears.
     */
    private static final ThreadLocal<TimeTracer> tdfCreateCardTracer = new ThreadLocal<TimeTracer>() {
        @Override
        protected TimeTracer initialValue() {
            return new TimeTracer("tdf_dsl_create_card")
                    .pubExtra("big_version", TraceConstants.BigVersion.V2.name());
        }
    };
    private static final ThreadLocal<TimeTracer> tdfBuildCardTracer = new ThreadLocal<TimeTracer>() {
        @Override
        protected TimeTracer initialValue() {
            return new TimeTracer("tdf_dsl_build_card")
                    .pubExtra("big_version", TraceConstants.BigVersion.V2.name());
        }
    };
    private static final ThreadLocal<TimeTracer> tdfUpdateDataTracer = new ThreadLocal<TimeTracer>() {
        @Override
        protected TimeTracer initialValue() {
            return new TimeTracer("tdf_dsl_update_data")
                    .pubExtra("big_version", TraceConstants.BigVersion.V2.name());
        }
    };

    /**
     * Keyed by event id; events without an entry are always reported and tagged with rate 1.0.
     */
    private static final Map<String, SamplingRate> samplingRateRegistry = new ConcurrentHashMap<>();
    private static volatile boolean enableReport = true;

    private static volatile String hostAppVersion = null;

    public static void report(String eventKey, Map<String, Object> eventParams) {
        // The flag is read when the report is submitted, so reports already queued on the IO
        // executor still run after reporting is disabled.
        if(!enableReport) {
            return;
        }
        VLThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                reportInternal(eventKey, eventParams);
            }
        });
    }

    public static void report(String eventKey, TimeTracer.TraceParamsProvider eventParamsProvider) {
        if(!enableReport) {
            return;
        }
        VLThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                // The provider runs on the IO thread, so its params are built there rather than on
                // the caller's thread.
                reportInternal(eventKey, eventParamsProvider.get());
            }
        });
    }

    private static void addEventSamplingRate(String eventId, float samplingRate) {
        // A rate that SamplingRate.create turns into null is dropped here and leaves any earlier
        // rate for the event in place.
        SamplingRate parseSamplingRate = SamplingRate.create(samplingRate);

        if (parseSamplingRate == null) {
            if (VLLogger.VL_LOG_LEVEL <= 1) {
                VLLogger.e(TAG, "addEventSamplingRate, sampling rate of eventId: " + eventId + " parse is null!");
            }
            return;
        }
        SamplingRate originSamplingRate = samplingRateRegistry.get(eventId);
        if (originSamplingRate != null) {
            if (VLLogger.VL_LOG_LEVEL <= 1) {
                VLLogger.w(TAG, "addEventSamplingRate, sampling rate of eventId: " + eventId +
                        " will be rewritten from " + originSamplingRate + " to " + parseSamplingRate);
            }
        }
        // A later rate for the same event replaces the earlier one after the warning.
        samplingRateRegistry.put(eventId, parseSamplingRate);
    }

    public static TimeTracer getBuildCardTracer() {
        return buildCardTracer;
    }

    public static TimeTracer getCreateCardTracer() {
        return createCardTracer;
    }

    private static String getHostAppVersion() {
        // Read into a local so a concurrent setHostAppVersion cannot change the value between the
        // null check and the return; the looked-up name, or None when it is empty, is cached for
        // later calls.
        String appVersion = hostAppVersion;
        if (appVersion == null) {
            appVersion = AndroidUtils.getAppVersionName(VLEnvironment.getApplicationContext());
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = "None";
            }
            hostAppVersion = appVersion;
        }
        return appVersion;
    }

    public static TimeTracer getSdkLaunchTracer() {
        return sdkLaunchTracer;
    }

    public static TimeTracer getTDFBuildCardTracer() {
        return tdfBuildCardTracer.get();
    }

    public static TimeTracer getTDFCreateCardTracer() {
        return tdfCreateCardTracer.get();
    }

    public static TimeTracer getTDFUpdateDataTracer() {
        return tdfUpdateDataTracer.get();
    }

    public static TimeTracer getUpdateDataTracer() {
        return updateDataTracer;
    }

    public static void reportCreateCardError(TraceConstants.BigVersion version, String errorCode, String exception) {
        VLLogger.i(TAG, "reportCreateCardError error:" + errorCode + ", message:" + exception);
        // Always logged, but sent as the tdf_dsl_error_msg_1 event only outside debug builds.
        if (!VLEnvironment.isDebug()) {
            Map<String, Object> parameterMap = new HashMap<>();
            parameterMap.put("result_code", errorCode);
            parameterMap.put("exception_message", exception);
            parameterMap.put("big_version", version.name());
            report("tdf_dsl_error_msg_1", parameterMap);
        }
    }

    private static void reportInternal(String eventKey, Map<String, Object> eventParams) {
        if (VLLogger.VL_LOG_LEVEL <= 1) {
            VLLogger.d(TAG, "report, eventKey=" + eventKey + ", eventParams=" + eventParams);
        }
        // Sampling is drawn per report, so with a 1/10 rate roughly one in ten calls for that
        // event goes through.
        SamplingRate samplingRate = samplingRateRegistry.get(eventKey);
        if (samplingRate != null) {
            if (!SamplingUtils.isSamplingByRate(samplingRate)) {
                return;
            }
        }
        if (eventParams == null) {
            eventParams = new HashMap<>();
        }
        // These keys are put into the caller's own map when one was given, overwriting any values
        // the caller set under the same names.
        eventParams.put(PARAM_APP_KEY, BEACON_APP_ID);
        // Reports the rate's originValue, or 1.0 when the event has no registered rate.
        eventParams.put(PARAM_SAMPLE_RATE, samplingRate == null ? 1.0f : samplingRate.originValue);
        eventParams.put(PARAM_ACTUAL_APP_VERSION, getHostAppVersion());
        VLReporter.reportEvent(eventKey, null, eventParams);
    }

    public static void setEnableReport(boolean enableReport) {
        VLTraceManager.enableReport = enableReport;
    }

    public static void setEventSamplingRate(Map<String, Float> eventSamplingRateTable) {
        if (VLLogger.VL_LOG_LEVEL <= 1) {
            VLLogger.d(TAG, "setMultiSamplingRate, table: " + eventSamplingRateTable);
        }
        // An empty table changes nothing; events absent from a non-empty table keep their earlier
        // rates because the registry is never cleared.
        if (Utils.isEmpty(eventSamplingRateTable)) {
            return;
        }
        for (Map.Entry<String, Float> eventSamplingRate : eventSamplingRateTable.entrySet()) {
            addEventSamplingRate(eventSamplingRate.getKey(), eventSamplingRate.getValue());
        }
    }

    public static void setHostAppVersion(String appVersion) {
        // Empty values are ignored, so the cached or looked-up version stays in use.
        if (TextUtils.isEmpty(appVersion)) {
            return;
        }
        hostAppVersion = appVersion;
    }
}
