package quaronex;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

import app.server.header.QuaroNex;

/**
 * Playback APM of the third-party player (KGThirdPlayerManager), the counterpart of QuaroNex for
 * the main player. The player stamps pendingStartTime when a stall starts and
 * pendingBufferStartTime when playback starts; the report methods send the session that began at
 * that stamp (start, flag, "fs" code and "sty" source type) and clear it, so each is sent once.
 */
public class ThirdQuaroNexTracker {
    private static final String TAG = "ThirdQuaroNexTracker";

    private static final int STATE_NONE = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;

    private static volatile ThirdQuaroNexTracker instance;

    /** Start of the current stall (buffering after playback began); 0 when none is open. */
    public volatile long pendingStartTime;
    /** Start of the start-up buffering (set when playback is started); 0 when none is open. */
    public volatile long pendingBufferStartTime;
    /** When playback last (re)started playing. */
    public volatile long playStartTime;

    private KGTalleRel currentWrapper;
    private long loadTime;
    private int state = STATE_NONE;
    private int playerState;
    private int step;
    private boolean buffering;

    public static ThirdQuaroNexTracker getInstance() {
        if (instance == null) {
            synchronized (ThirdQuaroNexTracker.class) {
                if (instance == null) {
                    instance = new ThirdQuaroNexTracker();
                }
            }
        }
        return instance;
    }

    /** A new song is loaded: its session starts now and the previous song's marks are dropped. */
    public synchronized void loadDataSource(KGTalleRel wrapper) {
        currentWrapper = wrapper;
        loadTime = SystemClock.elapsedRealtime();
        pendingBufferStartTime = 0L;
        playStartTime = 0L;
        step = 0;
        buffering = false;
        state = STATE_LOADED;
    }

    /** The loading step the song reached (3 = play started). */
    public synchronized void markStep(int step) {
        this.step = step;
    }

    /** The player's own state code, as the player reports it. */
    public synchronized void onStateChange(int state) {
        playerState = state;
    }

    public synchronized void onPrepare() {
        state = STATE_PREPARING;
    }

    public synchronized void onStart() {
        state = STATE_STARTED;
        buffering = true;
    }

    public synchronized void onPlay() {
        state = STATE_PLAYING;
    }

    public synchronized void onPause() {
        state = STATE_PAUSED;
    }

    public synchronized void onBufferingComplete(boolean isPlaying) {
        buffering = false;
        if (isPlaying) {
            state = STATE_PLAYING;
        }
    }

    public synchronized void onSeekComplete(boolean isPlaying) {
        if (!isPlaying) {
            // A seek while paused opens no stall.
            pendingStartTime = 0L;
        }
    }

    /** Playback of this song stops before the next one (needPlay: the next one will play). */
    public synchronized void onPlayStop(boolean needPlay) {
        state = STATE_STOPPED;
        pendingStartTime = 0L;
        pendingBufferStartTime = 0L;
    }

    /** The session ends: open marks are dropped without a report. */
    public synchronized void stop(String sourceType) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "stop sty:" + sourceType + ", state:" + state + ", buffering:" + buffering
                    + ", step:" + step + ", playerState:" + playerState
                    + ", played:" + (playStartTime > 0 ? SystemClock.elapsedRealtime() - playStartTime : 0));
        }
        state = STATE_STOPPED;
        pendingStartTime = 0L;
        pendingBufferStartTime = 0L;
        playStartTime = 0L;
        buffering = false;
    }

    /** Sends the open stall (from pendingStartTime to now) as dataEnum and closes it. */
    public synchronized void reportStartSession(KGTalleRel wrapper, ApmDataEnum dataEnum, boolean success,
                                                String fs, String sourceType) {
        long start = pendingStartTime;
        if (start <= 0) {
            return;
        }
        pendingStartTime = 0L;
        report(wrapper, dataEnum, start, success, fs, sourceType);
    }

    /** Sends the start-up buffering (from pendingBufferStartTime to now) as dataEnum and closes it. */
    public synchronized void reportBufferEnd(KGTalleRel wrapper, boolean isMainStream, ApmDataEnum dataEnum,
                                             boolean success, String fs, String sourceType) {
        long start = pendingBufferStartTime;
        if (!isMainStream || start <= 0) {
            return;
        }
        pendingBufferStartTime = 0L;
        report(wrapper, dataEnum, start, success, fs, sourceType);
    }

    public void reportBufferEnd(KGTalleRel wrapper, ApmDataEnum dataEnum, boolean success, String fs,
                                String sourceType) {
        reportBufferEnd(wrapper, true, dataEnum, success, fs, sourceType);
    }

    /**
     * Sends an error as dataEnum with its te/fs/position (QuaroNex's error table), timed from the
     * song's load. errorCode is the error code as text.
     */
    public synchronized void reportTeFsPosition(KGTalleRel wrapper, boolean isMainStream, ApmDataEnum dataEnum,
                                                boolean success, String errorCode, String sourceType) {
        if (!isMainStream || wrapper == null) {
            return;
        }
        int code = 0;
        try {
            code = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            // not a number: reported as an unknown code
        }
        QuaroNex.addTEFSPO(dataEnum, code, 0, 0);
        report(wrapper, dataEnum, loadTime > 0 ? loadTime : -2, success, null, sourceType);
    }

    /** Sends a player info event (what/extra) as dataEnum. */
    public synchronized void reportInfo(KGTalleRel wrapper, ApmDataEnum dataEnum, boolean success, String fs,
                                        int what, int extra) {
        if (wrapper == null) {
            return;
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_1", String.valueOf(what));
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_2", String.valueOf(extra));
        report(wrapper, dataEnum, -2, success, fs, null);
    }

    /** A play error of the song: sent as a failed THIRD_PLAYER_PLAY with the error's te/fs/position. */
    public synchronized void onError(int errorCode, int what, int extra, String sourceType) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onError code:" + errorCode + ", what:" + what + ", extra:" + extra);
        }
        ApmDataEnum dataEnum = ApmDataEnum.THIRD_PLAYER_PLAY;
        QuaroNex.addTEFSPO(dataEnum, errorCode, what, extra);
        report(currentWrapper, dataEnum, loadTime > 0 ? loadTime : -2, false, null, sourceType);
        pendingStartTime = 0L;
        pendingBufferStartTime = 0L;
    }

    private void report(KGTalleRel wrapper, ApmDataEnum dataEnum, long start, boolean success, String fs,
                        String sourceType) {
        ApmMgrDelegate apm = ApmMgrDelegate.getInstance();
        apm.setStartTime(dataEnum, start);
        if (wrapper != null) {
            if (!TextUtils.isEmpty(wrapper.getHashValue2())) {
                apm.recordValue(dataEnum, "hash", wrapper.getHashValue2());
            }
            if (!TextUtils.isEmpty(wrapper.getExtName())) {
                apm.recordValue(dataEnum, "format", wrapper.getExtName());
            }
        }
        if (!TextUtils.isEmpty(sourceType)) {
            apm.recordValue(dataEnum, "sty", sourceType);
        }
        if (!TextUtils.isEmpty(fs)) {
            apm.recordValue(dataEnum, "fs", fs);
        }
        apm.setFlag(dataEnum, success);
        apm.recordDuration(dataEnum, -2);
    }
}
