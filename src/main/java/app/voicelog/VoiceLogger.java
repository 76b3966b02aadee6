package app.voicelog;

import com.zaltatro.common.utils.DebugLog;

/**
 * Log of the voice helper's recognition progress (partial and final texts); written only while
 * logging is enabled.
 */
public class VoiceLogger {
    private static final String TAG = "voice-log";
    private static final VoiceLogger INSTANCE = new VoiceLogger();

    public static VoiceLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, message);
        }
    }
}
