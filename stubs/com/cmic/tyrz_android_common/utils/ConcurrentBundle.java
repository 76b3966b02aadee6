// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: a thread-safe string bundle the promo-push code fills with event/log fields.
package com.cmic.tyrz_android_common.utils;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentBundle {

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    /** A null key or value is skipped (the map takes no nulls). */
    public void putString(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    /** The live map of the bundle's fields. */
    public ConcurrentHashMap<String, Object> getValue() {
        return values;
    }

    public String toJsonString() {
        return new JSONObject(values).toString();
    }
}
