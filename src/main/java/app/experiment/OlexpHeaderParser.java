/*
 * Looks through HTTP headers for the first whose name matches OLEXP_HEADER, ignoring case. It
 * reads that header's value as a JSON object and returns the string stored under OLEXP_KEY. The
 * result is an empty string when there are no headers, no header matches, or the value is not
 * valid JSON. The result is logged when debug logging is on.
 */
package app.experiment;

import app.artist.CollectionUtils;

import com.zaltatro.common.utils.DebugLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OLEXP header parsing helper.
 */
public class OlexpHeaderParser {
    
    public static String OLEXP_HEADER = "ClientOlexpIds";
    public static String OLEXP_KEY = "1010";

    public static String extractOlexpIds(Header[] headers) {
        String olexpIds = "";
        if (CollectionUtils.isNotEmpty(headers)) {
            for (Header header : headers) {
                if (OLEXP_HEADER.equalsIgnoreCase(header.getName())) {
                    String strHeader = header.getValue();
                    try {
                        JSONObject headerJsonObj = new JSONObject(strHeader);
                        // optString gives an empty string when the key is absent, so a matching
                        // header without this key also yields "".
                        olexpIds = headerJsonObj.optString(OLEXP_KEY);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the first matching header counts, even if its value failed to parse.
                    break;
                }
            }
        }
        if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
            com.zaltatro.common.utils.DebugLog.logDebugPair("QuaraNoTestUtils", "ClientOlexpIds:" + olexpIds);
        }
        return olexpIds;
    }
}
