/*
 * Reads one flag from a JSON object string by key: a missing or empty value yields the configured
 * default, and only the exact string "1" counts as true.
 */
package com.ixtatix.star.json;

public final class JsonBooleanReader extends JsonUtils2 {
    public final String jsonKey;
    public final boolean defaultValue;

    public JsonBooleanReader(String jsonKey, boolean defaultValue) {
        this.jsonKey = jsonKey;
        this.defaultValue = defaultValue;
    }

    public final Boolean readFlag(String json) {
        final String flagStr = optJsonString(json, jsonKey);
        if (flagStr == null || flagStr.isEmpty()) {
            return defaultValue;
        }
        return "1".equals(flagStr);
    }
}
