/*
 * Holds one cached API result: its key URL, sign, request time in milliseconds and lifetime in
 * seconds. fromJson and toJson use the same five JSON keys. fromJson returns a config only when it
 * passes isValid, so null input, malformed JSON or missing fields all yield null.
 */
package com.zaltatro.common.web.apicacher;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRuleConfig {

    public String keyUrl;    //记录的url
    public String sign;

    /**
     * 发起缓存请求的时间，当前时间作为被缓存的时间
     */
    public long requestTime;

    /**
     * 缓存有效期（秒）
     */
    public long maxAge;

    public String result;

    /**
     * Missing keys fall back to 0 or "", values that isValid rejects, so any absent field makes
     * the result null.
     */
    public static ApiRuleConfig fromJson(String orig) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(orig, null, 399839981770790L);
            if (result.isSupported) {
                return (ApiRuleConfig) result.result;
            }
        }
        if (orig == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(orig);
            ApiRuleConfig config = new ApiRuleConfig();
            config.requestTime = jsonObject.optLong("requestTime", 0);
            config.maxAge = jsonObject.optLong("maxAge", 0);
            config.result = jsonObject.optString("result", "");
            config.keyUrl = jsonObject.optString("keyUrl", "");
            config.sign = jsonObject.optString("sign", "");
            if (config.isValid()) {
                return config;
            }
            DebugLog.logDebugPair("apicacher:ApiRuleConfig", "解析apiRuleConfig完成，但是无效 -> " + config.toDebugString());
            return null;
        } catch (JSONException e) {
            DebugLog.logDebugPair("apicacher:ApiRuleConfig", "解析apiRuleConfig失败->" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public String toDebugString() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399831391836196L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "{keyUrl:" + this.keyUrl + ",sign:" + this.sign + ",requestTime:" + this.requestTime + ",maxAge:" + this.maxAge + ",result:" + this.result + "}";
    }

    public boolean isExpired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399827096868899L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Mixes units: maxAge is in seconds and requestTime in milliseconds. For example,
        // requestTime 1,000,000 and maxAge 60 expire at 1,060,000, and that exact millisecond
        // already counts as expired.
        return this.requestTime + this.maxAge * 1000 <= System.currentTimeMillis();
    }

    public boolean isValid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399822801901602L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // All five fields must be non-zero or non-empty, and sign must also end with "_v2", so
        // configs with any other sign suffix are treated as invalid.
        return this.requestTime != 0 && this.maxAge != 0 && !"".equals(this.result) && !"".equals(this.keyUrl) && !"".equals(this.sign) && this.sign.endsWith("_v2");
    }

    /**
     * Returns null if any put throws JSONException.
     */
    public JSONObject toJson() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 399835686803493L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put("keyUrl", this.keyUrl);
            json.put("sign", this.sign);
            json.put("result", this.result);
            json.put("maxAge", this.maxAge);
            json.put("requestTime", this.requestTime);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
