/*
 * Converts key-value collections into org.json objects or JSON text, and re-indents JSON text
 * through Gson. Each public method first checks SwordProxy when SwordSwitches.switches6 is
 * non-null, and returns the proxy's result if the proxy reports the call as supported; otherwise
 * the local conversion below runs. The methods share no state and can be called in any order. They
 * differ mainly in how they treat an empty input and an entry that fails to convert.
 */
package app.json.util;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {
    /**
     * Returns "" for a null or empty table, while hashtableToJson returns null for the same input.
     */
    public static String hashtableToJsonString(Hashtable<?, ?> hashtable) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy
                    .proxy1Arg(hashtable,
                            null, 531961764627504L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        if (hashtable == null || hashtable.size() == 0) {
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry<?, ?> entry : hashtable.entrySet()) {
            try {
                // Hashtable never holds null keys or values, so getKey().toString() cannot meet a
                // null key. A put that throws is swallowed, so only that entry is dropped and the
                // loop continues.
                jSONObject.put(entry.getKey().toString(), entry.getValue());
            } catch (Exception e) {
            }
        }
        return jSONObject.toString();
    }

    public static JSONObject hashtableToJson(Hashtable<?, ?> hashtable) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy
                    .proxy1Arg(hashtable,
                            null, 531953174692406L);
            if (proxy1Arg.isSupported) {
                return (JSONObject) proxy1Arg.result;
            }
        }
        // An empty or null table yields null rather than an empty JSONObject, so callers must
        // check the result for null.
        if (hashtable == null || hashtable.size() == 0) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry<?, ?> entry : hashtable.entrySet()) {
            try {
                jSONObject.put(entry.getKey().toString(), entry.getValue());
            } catch (Exception e) {
            }
        }
        return jSONObject;
    }

    public static JSONObject mapToJson(Map<String, String> map) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy
                    .proxy1Arg(map,
                            null, 531957469659703L);
            if (proxy1Arg.isSupported) {
                return (JSONObject) proxy1Arg.result;
            }
        }
        if (map == null || map.size() == 0) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // The keys are already Strings, so toString() gives the same text. Each entry has
                // its own try, so one failing put does not stop the others.
                jSONObject.put(entry.getKey().toString(), entry.getValue());
            } catch (Exception e) {
            }
        }
        return jSONObject;
    }

    /**
     * Unlike mapToJson, an empty map gives an empty JSONObject rather than null.
     */
    public static JSONObject mapToJsonStrict(Map<String, String> map) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy
                    .proxy1Arg(map,
                            null, 531940289790515L);
            if (proxy1Arg.isSupported) {
                return (JSONObject) proxy1Arg.result;
            }
        }
        JSONObject jSONObject = new JSONObject();
        // The try wraps the whole loop, so the first put that throws JSONException ends the loop
        // and the entries added so far are returned. The exception is logged only when
        // DebugLog.anyLogEnabled is set.
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jSONObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logThrowable(e);
            }
        }
        return jSONObject;
    }

    public static String prettyJson(String str) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy
                    .proxy1Arg(str,
                            null, 531983239463989L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // Null or empty text is returned unchanged without being parsed.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // The text is parsed into a Gson tree and printed with indentation. A parse exception from
        // malformed text is not caught here and reaches the caller.
        return new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(str));
    }
}
