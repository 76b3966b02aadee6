/*
 * Builds the background task that uploads one custom event. The task assembles a signed JSON
 * payload from the stored ids, the app id and the event data, then posts it. It queues the payload
 * in EventCache when the post doesn't report success, and then schedules a LogReporter task
 * carrying the post result and the request details.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code=108)
public class EventReporter {

    static {
        SdkLoadIndicator_108.trigger();
    }

    /**
     * Synchronization here covers only building the task; the work runs later in runTask, under a
     * lock on the task object. An empty event name makes the task do nothing.
     */
    protected synchronized static TaskExecutor.ExceptionHandlingTask createEventReport(Context mContext, String eventName, HashMap<String,String> data) {
        final Bundle logParam=new Bundle();
        final Context context=mContext;
        return new TaskExecutor.ExceptionHandlingTask(context, logParam) {
                @Override
                protected void runTask() {
                    synchronized (this) {
                        if (!TextUtils.isEmpty(eventName)) {
                            logParam.putString("startTime", CommonUtils.getTimestamp());
                            logParam.putString("requestType", "AndroidCollectCustomEvents");
                            logParam.putString("event_name", eventName);

                            JSONObject json = new JSONObject();
                            try {
                                json.put("TID", TYRZDataAgent.store.get("mm_tid", ""));
                                json.put("pid", CommonUtils.getOsType());
                                json.put("sdkVersion", "cmcc_tracking_android_1.4.2.2");
                                json.put("appId", AppConfig.getAppId());
                                String sendTime = CommonUtils.getTimestamp();
                                json.put("sendTime", sendTime);
                                json.put("protocolVersion", "1.0");
                                String aid = (String) TYRZDataAgent.store.get("mm_aid", "");
                                json.put("aid", aid);
                                json.put("eventName", eventName);
                                // The event data goes in as a JSON string field rather than a
                                // nested object, and is left out when the map is null or empty.
                                if (data != null && data.size() > 0) {
                                    String result = new JSONObject(data).toString();
                                    json.put("data", result);
                                    logParam.putString("label", result);
                                }
                                // 计算签名信息
                                String packageName = context.getPackageName();
                                byte[] signatures = CommonUtils.getPackageSignature(context, packageName);
                                String byteToHexString = SignUtils.digestBytes(signatures);
                                json.put("appsign", byteToHexString);

                                // The sign joins the app id, protocol version, sdk version,
                                // sendTime, aid and event name in that order, and reuses the
                                // sendTime sent in the payload, so the two must stay in step.
                                String digestString = SignUtils.digestString(
                                        AppConfig.getAppId() + "1.0"
                                                + "cmcc_tracking_android_1.4.2.2" + sendTime + aid+eventName );
                                json.put("sign", digestString);
                                String requestUrl = (String) TYRZDataAgent.store.get("posteventlogURL", "");
                                if (TextUtils.isEmpty(requestUrl))
                                    requestUrl = "https://da.mmarket.com/udata_v5/appsdk/posteventlog";
                                // The generated id serves as the post's trace id and is also kept
                                // with any cached retry and in the log record.
                                String cacheKey = CommonUtils.generateId();
                                int httpPost = HttpPoster.httpPost(requestUrl, cacheKey, json.toString());
                                // Any result other than 1 counts as failure, and the full request
                                // is queued for a later retry.
                                if (httpPost!=1) {
                                    EventCache.getInstance().cacheEvent(new EventCache.CachedEvent(requestUrl,cacheKey,json.toString()));
                                }
                                // 记录sdk log 日志
                                logParam.putString("traceId", cacheKey);
                                TaskExecutor.runTask(LogReporter.createTask(context, String.valueOf(httpPost), logParam, null));
                            } catch (Exception e) {
                                // An exception while building or posting is logged with a fixed
                                // code in place of the post result.
                                TaskExecutor.runTask(LogReporter.createTask(context, "200025", logParam, e));
                            }
                        }
                    }
                }
            };
    }

}
