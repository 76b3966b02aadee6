// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its JSON helper: a map's entries as a JSON object string.
package com.cmic.tyrz_android_common.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static String getJsonFromObjectMap(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    RzLogUtils.e("JsonUtils", e);
                }
            }
        }
        return json.toString();
    }
}
