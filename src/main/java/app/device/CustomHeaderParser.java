/*
 * Turns a JSON string into a map of header names to values by reading its customHeaders object and
 * keeping only entries whose key and value are both non-empty; the fallback path never returns
 * null.
 */
package app.device;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CustomHeaderParser {
    public static Map<String, String> parseCustomHeaders(String jsonString) {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the
        // proxy's result is returned and none of the parsing below runs.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy1Arg(jsonString, null, 79517025702921L);
            if (s.isSupported) {
                return (Map) s.result;
            }
        }
        Map<String, String> headers = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONObject obj = json.optJSONObject("customHeaders");
            if (obj != null) {
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(key)) {
                        // optString turns non-string values into text, so a number 5 is kept as
                        // "5"; an empty result is dropped by the next check.
                        String value = obj.optString(key);
                        if (!TextUtils.isEmpty(value)) {
                            headers.put(key, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A null or malformed jsonString ends up here, and the map is still returned, possibly
            // with the entries read before the failure.
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("CustomHeader", String.format("X:%s", e.getMessage()));
            }
        }
        return headers;
    }
}
