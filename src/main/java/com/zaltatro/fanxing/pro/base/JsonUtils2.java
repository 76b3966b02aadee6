/*
 * Wraps one shared Gson and some org.json lookups so that missing or malformed JSON yields null, a
 * default or an empty string instead of an exception. Whichever method runs first creates the
 * Gson, and the rest reuse it. parseList builds a List<cls> type at runtime through
 * ListParameterizedType.
 */
package com.zaltatro.fanxing.pro.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.utils.DebugLog;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class JsonUtils2 {
    /**
     * Created on first use by any method here. Being public, it can also be assigned from outside
     * before that.
     */
    public static Gson gson;

    /**
     * Returns null for empty text, a null class or any Gson failure. The failing JSON is logged
     * only when debug logging is on.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }
        try {
            return (T) gson.fromJson(json, (Class) cls);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("JSON utils fromJson error : ", json);
            }
            return null;
        }
    }

    public static long getLong(JSONObject json, String key) {
        return getLongOrDefault(json, key, 0);
    }

    /**
     * Reads the value as text, so {"age":"300"} and {"age":300} both give 300. A missing key gives
     * "" and so defaultValue. Text such as "12.5" makes Long.valueOf throw, which is reported and
     * also yields defaultValue.
     */
    public static long getLongOrDefault(JSONObject json, String key, long defaultValue) {
        if (json == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            String value = json.optString(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return Long.valueOf(value).longValue();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return defaultValue;
        }
    }

    /**
     * Same result as fromJson, but the Gson is created inside the try block.
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        try {
            if (gson == null) {
                gson = new Gson();
            }
            return (T) gson.fromJson(json, (Class) cls);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("JSON utils parse error : ", json);
            }
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }
        // Lets Gson convert each array element to cls. For example, String.class turns ["a","b"]
        // into a two-string list.
        Type type = new ListParameterizedType(cls);
        try {
            return (List) gson.fromJson(json, type);
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                e.printStackTrace();
                DebugLog.logErrorPair("JsonUtil", "parseList error: " + e.getMessage());
                DebugLog.logErrorPair("JsonUtil", "parseList error response = " + json);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("JSON utils parse error : ", json);
            }
            return null;
        }
    }

    public static String toJson(Object obj) {
        // Returned when serialization throws.
        String json = "";
        if (gson == null) {
            gson = new Gson();
        }
        try {
            return gson.toJson(obj);
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorWithTrace("JSON utils toJson error : ", e);
            }
            return json;
        }
    }
}
