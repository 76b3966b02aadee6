package voicetrace;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;

/**
 * Traces the steps of one voice-helper session: reset() starts the session clock, and each trace()
 * logs the step with the milliseconds since the session start and since the previous step (only
 * while logging is enabled).
 */
public class VoiceTraceLogger {
    private static final String TAG = "voice-trace";
    private static final VoiceTraceLogger INSTANCE = new VoiceTraceLogger();

    private long startTime = SystemClock.elapsedRealtime();
    private long lastTime = startTime;

    public static VoiceTraceLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "reset");
        }
    }

    public synchronized void trace(String step) {
        long now = SystemClock.elapsedRealtime();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, step + " +" + (now - startTime) + "ms (step " + (now - lastTime) + "ms)");
        }
        lastTime = now;
    }
}
