/*
 * Checks with Gson whether a string parses as a JSON object.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonValidator {

    public static boolean isJsonObject(String str) {
        JsonParser parser = new JsonParser();
        JsonElement element = null;
        try {
            // Any parse exception gives false; valid JSON that is an array, a primitive or null
            // also gives false below.
            element = parser.parse(str);
        } catch (Exception e) {
            return false;
        }
        if (element == null) {
            return false;
        }
        if (!element.isJsonObject()) {
            return false;
        }
        return true;
    }

}
