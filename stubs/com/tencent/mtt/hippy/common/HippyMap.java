// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): a string-keyed
// map of JS values, over a LinkedHashMap. Members are the ones the app calls.
package com.tencent.mtt.hippy.common;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HippyMap {
    private final Map<String, Object> data = new LinkedHashMap<>();

    public void pushString(String key, String value) { data.put(key, value); }
    public void pushInt(String key, int value) { data.put(key, value); }
    public void pushLong(String key, long value) { data.put(key, value); }
    public void pushDouble(String key, double value) { data.put(key, value); }
    public void pushBoolean(String key, boolean value) { data.put(key, value); }
    public void pushMap(String key, HippyMap value) { data.put(key, value); }
    public void pushArray(String key, HippyArray value) { data.put(key, value); }
    public void pushObject(String key, Object value) { data.put(key, value); }

    /** Copies every entry of other into this map. */
    public void pushAll(HippyMap other) {
        if (other != null) {
            data.putAll(other.data);
        }
    }

    /** Copies the fields of a JSON object, nested objects and arrays turned into maps and arrays. */
    public void pushJSONObject(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, fromJson(json.opt(key)));
        }
    }

    /** The entries as a JSON object, nested maps and arrays turned into JSON objects and arrays. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                json.put(entry.getKey(), toJson(entry.getValue()));
            } catch (org.json.JSONException e) {
                // a key JSONObject refuses (non-finite number) is left out
            }
        }
        return json;
    }

    static Object toJson(Object value) {
        if (value instanceof HippyMap) {
            return ((HippyMap) value).toJSONObject();
        }
        if (value instanceof HippyArray) {
            HippyArray array = (HippyArray) value;
            JSONArray json = new JSONArray();
            for (int i = 0; i < array.size(); i++) {
                json.put(toJson(array.get(i)));
            }
            return json;
        }
        return value == null ? JSONObject.NULL : value;
    }

    static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            HippyMap map = new HippyMap();
            map.pushJSONObject((JSONObject) value);
            return map;
        }
        if (value instanceof JSONArray) {
            HippyArray array = new HippyArray();
            JSONArray json = (JSONArray) value;
            for (int i = 0; i < json.length(); i++) {
                array.pushObject(fromJson(json.opt(i)));
            }
            return array;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public Object get(String key) { return data.get(key); }

    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public HippyMap getMap(String key) {
        Object value = data.get(key);
        return value instanceof HippyMap ? (HippyMap) value : null;
    }

    public HippyArray getArray(String key) {
        Object value = data.get(key);
        return value instanceof HippyArray ? (HippyArray) value : null;
    }

    public boolean containsKey(String key) { return data.containsKey(key); }
    public Set<String> keySet() { return data.keySet(); }
    public int size() { return data.size(); }
    public void clear() { data.clear(); }

    @Override
    public String toString() { return data.toString(); }
}
