package playtrace;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Traces the steps of one play in the player log: the switch to a song, its URL request, seeks,
 * and the start, each with the time since the switch.
 */
public class PlayTracer {
    private static final String TAG = "PlayTracer";
    private static volatile PlayTracer instance;

    private long switchTime;
    private boolean nextSwitch;
    private int seekCount;

    public static PlayTracer getInstance() {
        if (instance == null) {
            synchronized (PlayTracer.class) {
                if (instance == null) {
                    instance = new PlayTracer();
                }
            }
        }
        return instance;
    }

    /** A move to another song; isNext: to the next one in the queue. */
    public synchronized void onSwitch(boolean isNext) {
        switchTime = SystemClock.elapsedRealtime();
        nextSwitch = isNext;
        seekCount = 0;
        log("switch next=" + isNext);
    }

    public synchronized void onUrlRequest(KGTalleRel wrapper) {
        log("url request mixId=" + (wrapper == null ? 0 : wrapper.getMixId()));
    }

    public synchronized void onSeek() {
        seekCount++;
        log("seek count=" + seekCount);
    }

    public synchronized void onStart() {
        log("start next=" + nextSwitch + " seeks=" + seekCount);
    }

    private void log(String step) {
        if (DebugLog.debugEnabled) {
            long since = switchTime == 0 ? -1 : SystemClock.elapsedRealtime() - switchTime;
            DebugLog.logDebugPair(TAG, step + ", " + since + "ms since switch");
        }
    }
}
