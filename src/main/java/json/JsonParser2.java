package json;

import com.google.gson.Gson;

/**
 * Reads JSON text into objects (Gson's reflective binding).
 */
public class JsonParser2 {
    private final Gson gson = new Gson();

    /** The object of classType that the JSON text describes; Gson's exception when it is not valid JSON for it. */
    public <T> T fromJson(String json, Class<T> classType) {
        return gson.fromJson(json, classType);
    }
}
