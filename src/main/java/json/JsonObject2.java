/*
 * Holds one org.json object and passes every call to it. Values read out go through wrap, and
 * values put in go through unwrap, so callers only ever see JsonObject2, JsonArray2, plain values
 * or null. JsonArray2 uses the same two helpers and the package-private json field. The many get,
 * OrDefault and upper-case JSON aliases all lead to the same opt calls.
 */
package json;

import java.util.Iterator;
import java.util.Map;

/**
 * The app's JSON object, over org.json. Reads never throw: a missing key or a value of another type gives null
 * (or the fallback), and text that does not parse gives an empty object. Nested objects and arrays come back as
 * JsonObject2/JsonArray2.
 */
public class JsonObject2 {
    /**
     * Shared by reference with whatever wrapper or parent object handed it over, so a change made
     * through one wrapper shows in every other.
     */
    final org.json.JSONObject json;

    public JsonObject2() {
        json = new org.json.JSONObject();
    }

    public JsonObject2(String text) {
        org.json.JSONObject parsed;
        try {
            parsed = new org.json.JSONObject(text);
        } catch (org.json.JSONException | NullPointerException e) {
            parsed = new org.json.JSONObject();
        }
        json = parsed;
    }

    public JsonObject2(Map<?, ?> map) {
        json = new org.json.JSONObject();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Each key goes through String.valueOf, so a null key becomes "null" and the keys
                // 1 and "1" clash; the later entry of the map's iteration wins. Each value goes
                // through put, so it is unwrapped and a non-finite number is skipped.
                put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    JsonObject2(org.json.JSONObject json) {
        this.json = json;
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) return new JsonObject2((org.json.JSONObject) value);
        if (value instanceof org.json.JSONArray) return new JsonArray2((org.json.JSONArray) value);
        // An explicit JSON null also reads as null, the same as a missing key; has() tells the two
        // apart.
        if (value == org.json.JSONObject.NULL) return null;
        return value;
    }

    static Object unwrap(Object value) {
        // The inner object itself is stored, not a copy, so later puts through the passed wrapper
        // change this object too.
        if (value instanceof JsonObject2) return ((JsonObject2) value).json;
        if (value instanceof JsonArray2) return ((JsonArray2) value).json;
        return value;
    }

    public JsonObject2 put(String key, Object value) {
        try {
            // In org.json a null value removes the key instead of storing a null.
            json.put(key, unwrap(value));
        } catch (org.json.JSONException e) {
            // a non-finite number or a null key: the object stays as it was
        }
        return this;
    }

    public JsonObject2 putString(String key, String value) {
        return put(key, value);
    }

    public JsonObject2 putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public JsonObject2 putInt(String key, int value) {
        return put(key, value);
    }

    public JsonObject2 putLong(String key, long value) {
        return put(key, value);
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public Object opt(String key) {
        return wrap(json.opt(key));
    }

    public Object get(String key) {
        return opt(key);
    }

    public String optString(String key) {
        return json.optString(key);
    }

    public String optString(String key, String fallback) {
        return json.optString(key, fallback);
    }

    public int optInt(String key) {
        return json.optInt(key);
    }

    public int optInt(String key, int fallback) {
        return json.optInt(key, fallback);
    }

    public long optLong(String key) {
        return json.optLong(key);
    }

    public long optLong(String key, long fallback) {
        return json.optLong(key, fallback);
    }

    public double optDouble(String key, double fallback) {
        return json.optDouble(key, fallback);
    }

    public boolean optBoolean(String key) {
        return json.optBoolean(key);
    }

    public boolean optBoolean(String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public String optStringOrDefault(String key, String fallback) {
        return optString(key, fallback);
    }

    public String getStringOrDefault(String key, String fallback) {
        return optString(key, fallback);
    }

    public String optStringOrEmpty(String key) {
        return optString(key, "");
    }

    public String optStringOrNull(String key) {
        // isNull is true for a missing key as well as for JSON null, so both give null here; any
        // other value gives its text.
        return json.isNull(key) ? null : json.optString(key);
    }

    public int optIntOrDefault(String key, int fallback) {
        return optInt(key, fallback);
    }

    public Boolean optBooleanOrNull(String key) {
        Object value = json.opt(key);
        // Only a real Boolean counts; the string "true" gives null here, where optBoolean would
        // read it as true.
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public String getString(String key) {
        return optString(key);
    }

    public int getInt(String key) {
        // Falls back to optInt, so {"n":"x"} gives 0 for "n" instead of an exception.
        return optInt(key);
    }

    public int getInt(String key, int fallback) {
        return optInt(key, fallback);
    }

    public long getLong(String key, long fallback) {
        return optLong(key, fallback);
    }

    public double getDouble(String key) {
        // Without a fallback, a missing or non-numeric value gives 0.0.
        return optDouble(key, 0.0);
    }

    public double getDouble(String key, double fallback) {
        return optDouble(key, fallback);
    }

    public boolean getBoolean(String key, boolean fallback) {
        return optBoolean(key, fallback);
    }

    public JsonObject2 optJsonObject(String key) {
        org.json.JSONObject value = json.optJSONObject(key);
        // Wraps the nested object stored here, so edits through the result change this object as
        // well.
        return value == null ? null : new JsonObject2(value);
    }

    public JsonArray2 optJsonArray(String key) {
        org.json.JSONArray value = json.optJSONArray(key);
        return value == null ? null : new JsonArray2(value);
    }

    public JsonObject2 optJSONObject(String key) {
        return optJsonObject(key);
    }

    public JsonArray2 optJSONArray(String key) {
        return optJsonArray(key);
    }

    public JsonObject2 getJsonObject(String key) {
        return optJsonObject(key);
    }

    public JsonArray2 getJsonArray(String key) {
        return optJsonArray(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
