/*
 * Builds a one-off system and device report and posts it. On failure the request falls back to the
 * event cache, and the outcome of the post is then reported through LogReporter. The task's
 * handler constructor reports uncaught errors with code 200025. The shared Bundle extras carries
 * startTime, traceId and requestType from this task into the follow-up log entry.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class SysLogSender {

    static {
        SdkLoadIndicator_108.trigger();
    }

    protected static synchronized TaskExecutor.ExceptionHandlingTask createSysLogTask(final Context context) {
        final Context appContext = context.getApplicationContext();
        // Shared by the handler, the catch path and postSysLog, so each follow-up report reads the
        // same startTime, traceId and requestType.
        final Bundle extras = new Bundle();
        return new TaskExecutor.ExceptionHandlingTask(context, extras) {
            @Override
            protected void runTask() {
                // The permission result is only logged; the fields below are gathered either way.
                Boolean hasPhoneState = PermissionUtils.hasPermission(appContext, "android.permission.READ_PHONE_STATE") ? true : false;
                SdkLogger.logError("TYRZDataAgent_SysLog", "有READ_PHONE_STATE权限？" + hasPhoneState);
                JSONObject log = new JSONObject();
                // Set before the report is built, so the follow-up entry's request time comes
                // before its response time.
                extras.putString("startTime", CommonUtils.getTimestamp());
                try {
                    log.put("pid", CommonUtils.getOsType());
                    log.put("protocolVersion", "1.0");
                    String sendTime = CommonUtils.getTimestamp();
                    String aid = (String) TYRZDataAgent.store.get("mm_aid", "");
                    // The signed string joins app id, "1.0", the SDK version string, sendTime and
                    // aid in that order. For example, app id A, send time T and an empty aid give
                    // A, then 1.0, then the SDK version, then T. The same sendTime and aid also go
                    // into the body.
                    String sign = AppConfig.getAppId() + "1.0" + "cmcc_tracking_android_1.4.2.2" + sendTime + aid;
                    log.put("sign", SignUtils.digestString(sign));
                    log.put("sdkVersion", "cmcc_tracking_android_1.4.2.2");
                    log.put("tid", TYRZDataAgent.store.get("mm_tid", ""));
                    log.put("aid", aid);
                    log.put("appId", AppConfig.getAppId());
                    log.put("appName", CommonUtils.getPackageName3(appContext));
                    log.put("appVersion", CommonUtils.getAppVersion(appContext));
                    log.put("sendTime", sendTime);
                    log.put("deviceDetail", CommonUtils.getDeviceModel());
                    log.put("brand", CommonUtils.getManufacturer());
                    log.put("system", CommonUtils.getOsVersion());
                    log.put("screenWidth", CommonUtils.getScreenWidth(appContext));
                    log.put("screenHeight", CommonUtils.getScreenHeight(appContext));
                    log.put("screenDensity", CommonUtils.getScreenDensity(appContext));
                    log.put("countryCode", CommonUtils.getCountry2());
                    log.put("languageCode", CommonUtils.getLanguage2());
                    log.put("operatorType", CommonUtils.getSimSlot(context));
                    log.put("networkType", NetworkUtil.getConnectionType(appContext));
                    log.put("networkClass", NetworkUtil.getNetworkGeneration(appContext));
                    String packageName = appContext.getPackageName();
                    log.put("appsign", SignUtils.digestBytes(CommonUtils.getPackageSignature(appContext, packageName)));
                    // Offline, nothing is posted, cached or reported.
                    if (AgentValidator.isNetworkAvailable(context)) {
                        postSysLog(context, log.toString(), extras);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while building the report skips the post and sends a log entry
                    // with code 200025 carrying that exception.
                    TaskExecutor.runTask(LogReporter.createTask(context, "200025", extras, e));
                }
            }
        };
    }

    /**
     * Null or empty JSON does nothing: no post, no cache and no follow-up report.
     */
    protected static void postSysLog(Context context, String jsonData, Bundle extras) {
        if (!TextUtils.isEmpty(jsonData)) {
            // A URL kept in the store under "postsyslogURL" overrides the built-in address.
            String syslogURL = (String) TYRZDataAgent.store.get("postsyslogURL", "");
            if (TextUtils.isEmpty(syslogURL)) {
                syslogURL = "https://da.analytics.example/udata_v5/appsdk/postsyslog";
            }
            String traceId = CommonUtils.generateId();
            int result = HttpPoster.httpPost(syslogURL, traceId, jsonData);
            // Only a result of 1 counts as success; any other value keeps the URL, trace id and
            // body in EventCache.
            if (1 != result) {
                //cache
                EventCache.CachedEvent event = new EventCache.CachedEvent(syslogURL, traceId, jsonData);
                EventCache.getInstance().cacheEvent(event);
            }
            // Set after the post whatever its result. The follow-up entry carries the raw result
            // as its code, for example "1" on success.
            extras.putString("traceId", traceId);
            extras.putString("requestType", "AndroidDataReturnInitialization");
            TaskExecutor.runTask(LogReporter.createTask(context, String.valueOf(result), extras, null));
        }
    }

}
