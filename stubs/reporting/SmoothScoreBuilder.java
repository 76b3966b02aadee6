// Stand-in for the XPM performance-monitor SDK's smooth-score record builder (package reporting; no registry
// serves it): one record per measured event - its type, parameter and extra fields, the frame times (ns) and
// frame rates collected in its window, and the stack text; formatStackTrace gives one frame per line.
package reporting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public final class SmoothScoreBuilder {
    private SmoothScoreBuilder() {
    }

    public static JSONObject build(int type, String param, Map<String, String> extraFields,
                                   List<Long> frameTimes, List<Integer> frameRates, String stack) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            record.put("param", param);
            if (extraFields != null) {
                record.put("extra", new JSONObject(extraFields));
            }
            record.put("frame_times", new JSONArray(frameTimes));
            record.put("frame_rates", new JSONArray(frameRates));
            record.put("stack", stack);
        } catch (JSONException ignored) {
            // put only throws for non-finite doubles, which none of these are.
        }
        return record;
    }

    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(element);
        }
        return sb.toString();
    }
}
