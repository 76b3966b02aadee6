/*
 * Builds diagnostic log entries and posts them. createTask captures a result code, a Bundle of
 * request details and an optional throwable. When that task runs, buildLogEntry fills a LogInfo
 * from the bundle, device helpers and the stored aid, and collectStackTraces drains the queued
 * errors into it. reportLog then wraps the entry's JSON in a header and body packet and posts it.
 * The static initializer looks up the parent SDK version once, when the class loads.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmic.mixsdk.MixSdkVersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class LogReporter {

    /**
     * Empty unless the static block finds a non-empty version; it is copied into each entry as the
     * parent SDK version.
     */
    public static String mixSdkVersion = "";

    static {
        SdkLoadIndicator_108.trigger();
        // Use the mix SDK's version when that SDK is present
        try {
            String versionObj = MixSdkVersion.parentSDKVersion;
            // The field is read by reflection, so any exception during the lookup leaves the
            // version empty and is only logged.
            String version = (String) MixSdkVersion.class.getField("parentSDKVersion").get(null);
            if (!TextUtils.isEmpty(version)) {
                mixSdkVersion = version;
            }
        } catch (Exception e) {
            SdkLogger.logError("TYRZDataAgent_SendLog", "not find MixSdkVersion");
        }
    }

    /**
     * The header gets a new message id, a timestamp, the app id and the fixed version "2.0";
     * computeSign runs only after those fields are set.
     */
    protected static void reportLog(JSONObject log) {
        LogPacket logPacket = new LogPacket();
        LogPacket.Body2 body = new LogPacket.Body2();
        LogPacket.Header2 header = new LogPacket.Header2();
        header.setMsgId(CommonUtils.generateUuid());
        header.setSystemTime(CommonUtils.getTimestamp());
        header.setAppId(AppConfig.getAppId());
        header.setVersion("2.0");
        header.setSign(header.computeSign());
        body.setLog(log);
        logPacket.setBody(body);
        logPacket.setHeader(header);
        // Errors while serializing or posting are printed and the packet is dropped; there is no
        // caching or retry here, unlike postSysLog.
        try {
            // This trace id is generated separately from the header's message id.
            String traceId = CommonUtils.generateId();
            SdkLogger.logDebug("TYRZDataAgent_SendLog", "log data: " + logPacket.toJson().toString());
            HttpPoster.httpPost("https://log2.reporting.example:9443/log/logReport", traceId, logPacket.toJson().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The given throwable comes first when it is non-null, followed by every queued entry in
     * AppConfig.errors. Each entry holds "message" from toString() and "stack", which puts a
     * newline before each frame, so frames A and B give "\nA\nB".
     */
    private static JSONArray collectStackTraces(Throwable throwable) {
        JSONArray stackTraces = new JSONArray();
        try {
            if (throwable != null) {
                JSONObject stackTrace = new JSONObject();
                StackTraceElement[] elements = throwable.getStackTrace();
                StringBuffer messages = new StringBuffer();
                for (StackTraceElement element : elements) {
                    messages.append("\n");
                    messages.append(element.toString());
                }
                stackTrace.put("message", throwable.toString());
                stackTrace.put("stack", messages.toString());
                stackTraces.put(stackTrace);
            }
            int size = AppConfig.errors.size();
            if (size > 0) {
                for (Throwable throwable0 : AppConfig.errors) {
                    StringBuffer messages = new StringBuffer();
                    JSONObject stackTrace = new JSONObject();
                    for (StackTraceElement element : throwable0.getStackTrace()) {
                        messages.append("\n");
                        messages.append(element.toString());
                    }
                    stackTrace.put("message", throwable0.toString());
                    stackTrace.put("stack", messages.toString());
                    stackTraces.put(stackTrace);
                }
                // Clearing after the loop means each queued error is sent at most once. If a
                // JSONException stops the loop first, the clear is skipped and the errors stay
                // queued.
                AppConfig.errors.clear();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return stackTraces;
    }

    /**
     * Only task creation is synchronized, not its execution. The no-argument task constructor is
     * used, so an uncaught error inside this task is printed and logged, not turned into another
     * report task.
     */
    protected static synchronized TaskExecutor.ExceptionHandlingTask createTask(final Context context,
                                                                                final String resultCode, final Bundle bundle, final Throwable throwable) {
        final Context appContext = context.getApplicationContext();
        return new TaskExecutor.ExceptionHandlingTask() {
            @Override
            protected void runTask() {
                try {
                    LogInfo logInfo = buildLogEntry(appContext, resultCode, bundle, throwable);
                    // When there is no network the entry is still built, so queued errors are
                    // drained but nothing is sent.
                    if (AgentValidator.isNetworkAvailable(context)) {
                        reportLog(logInfo.toJson());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Reads the bundle keys traceId, startTime, requestType, event_name and label, each defaulting
     * to "". Any exception stops filling the remaining fields, but the partly filled entry is
     * still returned. For example, a null bundle fails at the traceId line and yields an entry
     * holding only the app id.
     */
    private static LogInfo buildLogEntry(Context context, String resultCode, Bundle bundle, Throwable throwable) {
        LogInfo logInfo = new LogInfo();
        try {
            logInfo.setAppId(AppConfig.getAppId());
            logInfo.setTraceId(bundle.getString("traceId", ""));
            logInfo.setSdkVersion("cmcc_tracking_android_1.4.2.2");
            logInfo.setParentSdkVersion(mixSdkVersion);
            logInfo.setClientType("android");
            logInfo.setNetworkType(String.valueOf(NetworkUtil.getConnectionType(context)));
            logInfo.setOperatorType(CommonUtils.getSimSlot(context));
            logInfo.setRequestTime(bundle.getString("startTime", ""));
            logInfo.setResponseTime(CommonUtils.getTimestamp());
            logInfo.setRequestType(bundle.getString("requestType", ""));
            logInfo.setResultCode(resultCode);
            JSONArray exceptionStackTrace = collectStackTraces(throwable);
            logInfo.setExceptionStackTrace(exceptionStackTrace);
            logInfo.setAppName(CommonUtils.getPackageName3(context));
            logInfo.setAppVersion(CommonUtils.getAppVersion(context));
            logInfo.setBrand(BrandInfo.getBrand());
            logInfo.setReqDevice(SystemInfo.getDeviceModel());
            logInfo.setReqSystem(SystemInfo.getOsVersion());
            // The extra field carries the aid kept in the store under "mm_aid".
            logInfo.setExtra((String) TYRZDataAgent.store.get("mm_aid", ""));
            logInfo.setEventName(bundle.getString("event_name", ""));
            logInfo.setLabel(bundle.getString("label", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole entry is written to the log at error level, whatever the result code.
        SdkLogger.logError("TYRZDataAgent_SendLog", "登录日志" + logInfo.toJson());
        return logInfo;
    }

}
