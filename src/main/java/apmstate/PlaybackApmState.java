/*
 * Each timer is kept as a start stamp plus an accumulated total, with -1 marking a stamp that is
 * not running. The startup, play and stall parts share only the started flag. That flag decides
 * whether markLoadStart restarts startup timing and whether syncPlayTimer lets play time run
 * again. Durations use the elapsed-realtime clock, while playStartMs is wall-clock time. reset()
 * returns every field to its initial value.
 */
package apmstate;

import android.os.SystemClock;

import app.report4.TimedEvent;

/**
 * APM bookkeeping of one video holder: startup (load start to first successful start), stalls (buffering after
 * the start, seek buffering excluded), the play session (time played, buffering excluded) and the error code kept
 * for a retry.
 */
public class PlaybackApmState {

    private TimedEvent playSource;
    private boolean startupPending;
    /**
     * Elapsed-realtime stamp of the load start; it is read only while startupPending is set.
     */
    private long loadStartMs;
    private boolean started;

    private boolean playSessionActive;
    private long playStartMs;
    private long playAccumulatedMs;
    /**
     * Elapsed-realtime stamp of when play time last resumed, -1 while paused; time before that
     * stamp is already in playAccumulatedMs.
     */
    private long playRunningSinceMs = -1L;

    private TimedEvent stallSource;
    private boolean stall;
    private long stallAccumulatedMs;
    private int stallCount;
    /**
     * Start of the open buffering, -1 when none is open; closed buffering periods are summed in
     * stallAccumulatedMs.
     */
    private long bufferingSinceMs = -1L;
    private boolean seeking;

    private int retryErrorCode;

    public void setPlaySource(TimedEvent source) {
        playSource = source;
    }

    public TimedEvent getStartupSource() {
        return playSource;
    }

    public void markLoadStart() {
        // After a successful start a new load does not restart startup timing, so startup is
        // measured only up to the first success.
        if (!started) {
            startupPending = true;
            loadStartMs = SystemClock.elapsedRealtime();
        }
        // The session opens only once, and later loads keep its accumulated time until
        // resetPlaySession clears it.
        if (!playSessionActive) {
            playSessionActive = true;
            playStartMs = System.currentTimeMillis();
            playAccumulatedMs = 0L;
            playRunningSinceMs = -1L;
        }
    }

    public boolean isStartupPending() {
        return startupPending;
    }

    public long getStartupCostMs() {
        // Measured up to now: a load at 2000 ms read at 2750 ms gives 750. Once the start
        // succeeded it gives 0.
        return startupPending ? SystemClock.elapsedRealtime() - loadStartMs : 0L;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStartSucceeded(boolean succeeded) {
        started = succeeded;
        // A failed start leaves startupPending set, so the startup cost keeps growing until a
        // later success.
        if (succeeded) {
            startupPending = false;
            // The stamp is set only when play time is stopped, so a second success does not lose
            // time already running.
            if (playRunningSinceMs < 0L) {
                playRunningSinceMs = SystemClock.elapsedRealtime();
            }
        }
    }

    public boolean isPlaySessionActive() {
        return playSessionActive;
    }

    /** Folds the time played so far in; ends an open buffering and lets the play time run again. */
    public void syncPlayTimer() {
        long now = SystemClock.elapsedRealtime();
        // Buffering is closed first, so the stall total reaches up to now.
        endBuffering(now);
        if (playRunningSinceMs >= 0L) {
            playAccumulatedMs += now - playRunningSinceMs;
        }
        // Play time running since 1000 and synced at 4000 adds 3000 and restarts at 4000; if not
        // started, it stays stopped.
        playRunningSinceMs = started ? now : -1L;
    }

    public void pausePlayTimer() {
        // The sentinel check makes a repeated pause add nothing.
        if (playRunningSinceMs >= 0L) {
            playAccumulatedMs += SystemClock.elapsedRealtime() - playRunningSinceMs;
            playRunningSinceMs = -1L;
        }
    }

    public long getPlayStartMs() {
        return playStartMs;
    }

    public long getPlayDurationMs() {
        return playAccumulatedMs;
    }

    public void resetPlaySession() {
        playSessionActive = false;
        playStartMs = 0L;
        playAccumulatedMs = 0L;
        playRunningSinceMs = -1L;
    }

    public long getBufferingBase() {
        return SystemClock.elapsedRealtime();
    }

    public void startStall(TimedEvent source, long baseMs) {
        stall = true;
        stallSource = source;
        // A new stall drops the totals and count of any earlier one.
        stallAccumulatedMs = 0L;
        stallCount = 0;
        bufferingSinceMs = -1L;
    }

    public void beginBuffering() {
        // Counts only inside a stall, outside a seek, and once per open buffering, so repeated
        // calls do not inflate the count.
        if (stall && !seeking && bufferingSinceMs < 0L) {
            bufferingSinceMs = SystemClock.elapsedRealtime();
            stallCount++;
        }
    }

    private void endBuffering(long now) {
        if (bufferingSinceMs >= 0L) {
            stallAccumulatedMs += now - bufferingSinceMs;
            bufferingSinceMs = -1L;
        }
    }

    public boolean hasStall() {
        return stall;
    }

    public TimedEvent getStallSource() {
        return stallSource;
    }

    public long getStallDurationMs() {
        // Includes the open buffering: 500 ms closed plus buffering since 9000 read at 9300 gives
        // 800.
        long open = bufferingSinceMs >= 0L ? SystemClock.elapsedRealtime() - bufferingSinceMs : 0L;
        return stallAccumulatedMs + open;
    }

    public int getStallCount() {
        return stallCount;
    }

    public void markSeekStart() {
        seeking = true;
    }

    public void markSeekComplete() {
        seeking = false;
    }

    public void cancelSeek() {
        seeking = false;
    }

    public void setRetryErrorCode(int code) {
        retryErrorCode = code;
    }

    public int consumeRetryErrorCode() {
        int code = retryErrorCode;
        // Cleared on read, so a second call returns 0 until a new code is set.
        retryErrorCode = 0;
        return code;
    }

    public void reset() {
        playSource = null;
        startupPending = false;
        loadStartMs = 0L;
        started = false;
        resetPlaySession();
        stallSource = null;
        stall = false;
        stallAccumulatedMs = 0L;
        stallCount = 0;
        bufferingSinceMs = -1L;
        seeking = false;
        retryErrorCode = 0;
    }
}
