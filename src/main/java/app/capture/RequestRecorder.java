package app.capture;

import com.zaltatro.common.utils.DebugLog;

/**
 * Collects the requests the network interceptor sent (url, headers, body) into the debug log; on
 * only while debug logging is on.
 */
public class RequestRecorder {

    public static boolean isEnabled() {
        return DebugLog.debugEnabled;
    }

    public static void record(String url, String headers, String body) {
        DebugLog.logInfoWithStack("RequestRecorder", "url: " + url + ", headers: " + headers + ", body: " + body);
    }
}
