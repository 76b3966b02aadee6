/*
 * Mutable record of one log event. Setters fill it, and toJson turns it into a flat JSONObject
 * with fixed key names. Fields left null are left out of the JSON, because org.json's put removes
 * the key when the value is null. operatorType, networkType and parentSdkVersion start out
 * non-null, so those keys appear unless a setter sets them to null. LogPacket.Body2 can carry the
 * resulting object as its log payload.
 */
package com.cmic.data.sdk.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 日志信息模型类
 */
@SdkMark(code = 108)
public class LogInfo {
    private String appId = null;
    private String traceId = null;
    private String appName = null;
    private String appVersion = null;
    private String sdkVersion = null;
    private String parentSdkVersion = "";
    private String clientType = null;
    private String requestTime = null;
    private String responseTime = null;
    private String requestType = null;
    /**
     * Written out only when it is non-null and non-empty; see toJson.
     */
    private JSONArray exceptionStackTrace = null;
    private String brand = null;
    private String reqDevice = null;
    private String reqSystem = null;
    private String resultCode = null;
    private String extra = null;
    private String eventName = null;
    private String label = null;

    /**
     * These defaults make operatorType and networkType appear in the JSON even if no setter is
     * called. networkType defaults to a single space rather than an empty string.
     */
    private String operatorType = "";
    private String networkType = " ";

    static {
        // Runs once at class initialization, before any instance is created.
        SdkLoadIndicator_108.trigger();
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    /**
     * Builds a new object on each call from the current field values. A JSONException is printed
     * and recorded in AppConfig.errors, and the partly filled object is still returned rather than
     * null.
     */
    public JSONObject toJson() {

        JSONObject json = new JSONObject();
        try {
            json.put("traceId", traceId);
            json.put("appid", appId);
            json.put("appName", appName);
            json.put("appVersion", appVersion);
            json.put("sdkVersion", sdkVersion);
            json.put("parentSDKVersion", parentSdkVersion);
            json.put("clientType", clientType);
            json.put("requestTime", requestTime);
            json.put("responseTime", responseTime);
            json.put("requestType", requestType);
            // An empty array is dropped just like null, so readers see no exceptionStackTrace key
            // instead of an empty list.
            if (exceptionStackTrace != null && exceptionStackTrace.length() > 0) {
                json.put("exceptionStackTrace", exceptionStackTrace);
            }
            json.put("operatorType", operatorType);
            json.put("networkType", networkType);
            json.put("brand", brand);
            json.put("reqDevice", reqDevice);
            json.put("reqSystem", reqSystem);
            json.put("resultCode", resultCode);
            json.put("", extra);

            json.put("eventName", eventName);
            json.put("label", label);

        } catch (JSONException e) {
            e.printStackTrace();
            AppConfig.errors.add(e);
        }
        return json;
    }

    /**
     * Stores the array by reference, so changes the caller makes to it afterwards appear in the
     * next toJson result.
     */
    public void setExceptionStackTrace(JSONArray stackJsonArray) {
        exceptionStackTrace = stackJsonArray;
    }

    public void setAppName(String appname) {
        this.appName = appname;
    }

    public void setAppVersion(String appversion) {
        this.appVersion = appversion;
    }

    public void setAppId(String id) {
        this.appId = id;
    }

    public void setBrand(String brd) {
        this.brand = brd;
    }

    public void setClientType(String clnttype) {
        this.clientType = clnttype;
    }

    public void setEventName(String eventname) {
        this.eventName = eventname;
    }

    public void setLabel(String lab) {
        this.label = lab;
    }

    /**
     * Passing null removes networkType from the JSON entirely, unlike the default single space.
     */
    public void setNetworkType(String networktype) {
        this.networkType = networktype;
    }

    public void setOperatorType(String operType) {
        this.operatorType = operType;
    }

    public void setParentSdkVersion(String psdkVersion) {
        this.parentSdkVersion = psdkVersion;
    }

    public void setReqDevice(String reqdevice) {
        this.reqDevice = reqdevice;
    }

    public void setReqSystem(String reqsys) {
        this.reqSystem = reqsys;
    }

    public void setRequestTime(String reqtime) {
        this.requestTime = reqtime;
    }

    public void setRequestType(String reqtype) {
        this.requestType = reqtype;
    }

    public void setResponseTime(String resptime) {
        this.responseTime = resptime;
    }

    public void setResultCode(String rescode) {
        this.resultCode = rescode;
    }

    public void setSdkVersion(String versionsdk) {
        this.sdkVersion = versionsdk;
    }

    public void setTraceId(String traceid) {
        this.traceId = traceid;
    }
}
