/*
 * Returns the string value of one key in a JSON object text, giving an empty string for null or
 * empty input, unparsable JSON or an absent key.
 */
package com.ixtatix.star.json;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils2 {
    public static String optJsonString(String json, String key) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
