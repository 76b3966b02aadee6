// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// JSONUtil: JSON helpers that never throw.
package com.tencent.ams.fusion.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtil {
    private JSONUtil() {
    }

    public static JSONObject newJSONObject() {
        return new JSONObject();
    }

    /** Puts value under key (a null value removes the key); false when the object is null or the put fails. */
    public static boolean put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return false;
        }
        try {
            json.put(key, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
