package report;

import android.content.Context;

import com.zaltatro.common.utils.DebugLog;

/**
 * Reports the events of the running radio (run mode): BPM changes, playback blocked by the
 * network, run playback updated, and each whole distance unit reached with its elapsed time.
 * They go to the release log, with the run mode's tag.
 */
public class RunReporter {

    private static final String TAG = "RunReporter";

    private static void report(String msg) {
        DebugLog.writeReleaseLog(TAG + ": " + msg);
        DebugLog.logDebugPair(TAG, msg);
    }

    /** The BPM went up (faster) or down (slower) to newBpm. */
    public static void reportBpmChange(boolean faster, int newBpm) {
        report("bpm " + (faster ? "up" : "down") + " to " + newBpm);
    }

    /** Online playback in run mode was blocked (offline mode or traffic protection). */
    public static void reportNetworkBlocked() {
        report("network blocked");
    }

    /** The player refused online playback in run mode because the network can't be used. */
    public static void onNetworkUnavailable() {
        report("network unavailable");
    }

    /** The run playback parameters were applied to the player. */
    public static void reportRunPlay(Context context) {
        report("run play");
    }

    /** The run reached distance (two decimals) after hours:minutes:seconds. */
    public static void reportDistance(float distance, int hours, int minutes, int seconds) {
        report("distance " + distance + " in " + hours + ":" + minutes + ":" + seconds);
    }
}
