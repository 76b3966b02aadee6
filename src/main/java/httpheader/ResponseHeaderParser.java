package httpheader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the headers of an http response into one string kept with the songs of that response.
 */
public class ResponseHeaderParser {

    /**
     * The headers as a JSON object of name to value (a later header of the same name wins); null
     * when there are none.
     */
    public static String parse(Header[] headers) {
        if (headers == null || headers.length == 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Header header : headers) {
            if (header == null || header.getName() == null) {
                continue;
            }
            try {
                json.put(header.getName(), header.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
