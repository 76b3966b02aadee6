package json;

/**
 * The app's JSON array, over org.json (see JsonObject2). Reads never throw: an index out of range or a value of
 * another type gives null (or the fallback), and text that does not parse gives an empty array.
 */
public class JsonArray2 {
    final org.json.JSONArray json;

    public JsonArray2() {
        json = new org.json.JSONArray();
    }

    public JsonArray2(String text) {
        org.json.JSONArray parsed;
        try {
            parsed = new org.json.JSONArray(text);
        } catch (org.json.JSONException | NullPointerException e) {
            parsed = new org.json.JSONArray();
        }
        json = parsed;
    }

    JsonArray2(org.json.JSONArray json) {
        this.json = json;
    }

    public JsonArray2 add(Object value) {
        json.put(JsonObject2.unwrap(value));
        return this;
    }

    /** Same as {@link #add}: appends the value (org.json's name for it). */
    public JsonArray2 put(Object value) {
        return add(value);
    }

    public int length() {
        return json.length();
    }

    public Object opt(int index) {
        return JsonObject2.wrap(json.opt(index));
    }

    public Object get(int index) {
        return opt(index);
    }

    public String optString(int index) {
        return json.optString(index);
    }

    public JsonObject2 optJsonObject(int index) {
        org.json.JSONObject value = json.optJSONObject(index);
        return value == null ? null : new JsonObject2(value);
    }

    public JsonObject2 getJsonObject(int index) {
        return optJsonObject(index);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
