/*
 * Converts between JSON text, org.json objects and flat string-to-string maps, returning empty
 * results instead of throwing on empty or malformed input. Each method first offers its arguments
 * to SwordProxy when SwordSwitches.switches1 is set, and returns the proxy's result if it reports
 * the call as supported; otherwise the method's own body runs.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtils {
    public static JSONObject toJsonObject(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy1Arg(json, null, 88364658464269L);
            if (result.isSupported) {
                return (JSONObject)result.result;
            }
        }

        // Null and empty text both yield a new empty object, so this path never returns null.
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }

        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Malformed JSON is also turned into an empty object, so a parse failure looks the
            // same to the caller as empty input.
            return new JSONObject();
        }
    }

    public static Map<String, String> toMap(JSONObject object) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy1Arg(object, null, 88390428268555L);
            if (result.isSupported) {
                return (Map)result.result;
            }
        }

        Map map = new HashMap();
        // A null object gives an empty mutable map rather than null.
        if (object == null) {
            return map;
        } else {
            Iterator iterator = object.keys();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                // optString flattens each value to text, so the map is one level deep, e.g.
                // {"a":1} becomes a -> "1", and toJson turns that back into {"a":"1"}.
                map.put(key, object.optString(key));
            }

            return map;
        }
    }

    public static JSONObject toJson(Map<String, String> map) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy
                    .proxy1Arg(map, null, 88399018203149L);
            if (result.isSupported) {
                return (JSONObject)result.result;
            }
        }

        JSONObject object = new JSONObject();

        try {
            Iterator iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                object.put((String)entry.getKey(), (String)entry.getValue());
            }
        } catch (JSONException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logReleaseMessage("kg_miniapp");
            }
        }

        return object;
    }
}
