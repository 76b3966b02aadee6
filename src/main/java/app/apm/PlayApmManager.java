package app.apm;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;

/**
 * Play-start APM: the steps of the current play start are marked with their time since the first
 * mark; an error ends the session with its code, a cancel drops it.
 */
public class PlayApmManager {
    private static final String TAG = "PlayApmManager";
    private static volatile PlayApmManager instance;

    private long startTime;
    private long lastStep;

    public static PlayApmManager getInstance() {
        if (instance == null) {
            synchronized (PlayApmManager.class) {
                if (instance == null) {
                    instance = new PlayApmManager();
                }
            }
        }
        return instance;
    }

    public synchronized void markStep(long step) {
        long now = SystemClock.elapsedRealtime();
        if (startTime == 0) {
            startTime = now;
        }
        lastStep = step;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "step " + step + " at " + (now - startTime) + "ms");
        }
    }

    /** The play start failed: the session ends with the error. */
    public synchronized void onError(int code, int what, int extra) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "error " + code + "(" + what + "," + extra + ") after step " + lastStep
                    + (startTime == 0 ? "" : ", " + (SystemClock.elapsedRealtime() - startTime) + "ms"));
        }
        reset();
    }

    /** The play start was given up: the session is dropped. */
    public synchronized void cancel() {
        reset();
    }

    private void reset() {
        startTime = 0;
        lastStep = 0;
    }
}
