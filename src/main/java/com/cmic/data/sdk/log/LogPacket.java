/*
 * Wraps one log record in a header/body envelope for upload. Callers fill a Header2 with message
 * id, version, app id, system time and sign, put the record's JSON into a Body2, and attach both
 * before calling toJson. The result has the shape {header:{msgid, version, appid, systemtime,
 * sign}, body:{log}}. Header2.computeSign derives a digest from the header fields through
 * SignUtils. Its result is not stored automatically: setSign must be called for the sign key to
 * carry it.
 */
package com.cmic.data.sdk.log;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 日志数据包模型类
 */
@SdkMark(code = 108)
public class LogPacket extends BaseMessage {

    private Header2 header;
    private Body2 body;

    static {
        SdkLoadIndicator_108.trigger();
    }

    public void setHeader(Header2 header) {
        this.header = header;
    }

    public void setBody(Body2 body) {
        this.body = body;
    }

    /**
     * Header and body must both be set. If header is null, the first put throws and an empty
     * object is returned. If only body is null, the header is included and body is missing. In
     * either case the Throwable is recorded in AppConfig.errors.
     */
    public JSONObject toJson() {

        JSONObject json = new JSONObject();
        JSONObject headerJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        try {
            headerJson.put("msgid", header.getMsgId());
            headerJson.put("version", header.getVersion());
            headerJson.put("appid", header.getAppId());
            headerJson.put("systemtime", header.getSystemTime());
            headerJson.put("sign", header.getSign());
            json.put("header", headerJson);
            bodyJson.put("log", body.getLog());
            json.put("body", bodyJson);
        } catch (Throwable t) {
            t.printStackTrace();
            AppConfig.errors.add(t);
        }
        return json;
    }

    @SdkMark(code = 108)
    public static class Header2 {
        private String msgId;
        private String version;
        private String appId;
        private String systemTime;
        private String sign;

        public void setAppId(String id) {
            this.appId = id;
        }

        public String getAppId() {
            return appId;
        }

        public void setSign(String sgn) {
            this.sign = sgn;
        }

        public String getSign() {
            return sign;
        }

        public void setSystemTime(String timestamp) {
            this.systemTime = timestamp;
        }

        public String getSystemTime() {
            return systemTime;
        }

        public String computeSign() {
            // Concatenates version, appId, systemTime and msgId in that order, so reordering
            // changes the sign; a null field contributes the text null.
            return SignUtils.digestString(version + appId + systemTime + msgId + "");
        }

        public void setMsgId(String id) {
            this.msgId = id;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setVersion(String ver) {
            this.version = ver;
        }

        public String getVersion() {
            return version;
        }

    }

    @SdkMark(code = 108)
    public static class Body2 {

        /**
         * Held by reference; toJson nests this same object under body.log.
         */
        private JSONObject logInfo;

        public JSONObject getLog() {
            return logInfo;
        }

        public void setLog(JSONObject info) {
            this.logInfo = info;
        }

    }
}
