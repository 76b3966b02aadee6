// Stand-in for the JSON object of the Kuikly UI framework (com.tencent.kuikly, not served by any registry),
// with the members the app calls. It hands on to org.json: the values live in an org.json.JSONObject;
// nested objects and arrays come back as this package's JSONObject/JSONArray.
package com.tencent.kuikly.core.nvi.serialization.json;

public class JSONObject {
    final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String text) {
        org.json.JSONObject parsed;
        try {
            parsed = new org.json.JSONObject(text);
        } catch (org.json.JSONException | NullPointerException e) {
            parsed = new org.json.JSONObject();
        }
        json = parsed;
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) return new JSONObject((org.json.JSONObject) value);
        if (value instanceof org.json.JSONArray) return new JSONArray((org.json.JSONArray) value);
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof JSONObject) return ((JSONObject) value).json;
        if (value instanceof JSONArray) return ((JSONArray) value).json;
        return value;
    }

    public JSONObject put(String key, Object value) {
        try {
            json.put(key, unwrap(value));
        } catch (org.json.JSONException e) {
            // a non-finite number or null key is left out, as org.json refuses it
        }
        return this;
    }

    public Object opt(String key) {
        return wrap(json.opt(key));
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

    public double optDouble(String key) {
        return json.optDouble(key);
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

    public JSONObject optJSONObject(String key) {
        org.json.JSONObject value = json.optJSONObject(key);
        return value == null ? null : new JSONObject(value);
    }

    public JSONArray optJSONArray(String key) {
        org.json.JSONArray value = json.optJSONArray(key);
        return value == null ? null : new JSONArray(value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
