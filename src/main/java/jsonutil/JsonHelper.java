package jsonutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the json texts of the statistics parameters; a key that cannot be put is left out.
 */
public class JsonHelper {

    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a non-finite number: the key is left out
        }
    }

    public static String toJsonString(JSONObject json) {
        return json == null ? "" : json.toString();
    }
}
