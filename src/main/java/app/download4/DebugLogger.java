/*
 * Every public method hands its arguments to one of three private helpers (start, step, end) or
 * logs them straight away, so the many names give a caller only three behaviours. The only shared
 * state is the static STARTS map, which holds each running trace's start time in milliseconds from
 * SystemClock.elapsedRealtime. That clock keeps running through sleep and does not move when the
 * wall clock is changed. The helpers depend on call order: start puts the key, step only reads it,
 * and end removes it. A key that is never ended stays in the map for the life of the process.
 */
package app.download4;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Timing traces for debugging, written to logcat under the tag "DebugLogger". A trace is named by a
 * key: starting it (start, begin, beginTrace, ...; reset starts it again) notes the time, each step
 * logs the time since the start with a message, and ending it logs the total and forgets the key.
 * A step or end of a trace that was never started logs its message with no time. The plain log
 * calls write their message as it is.
 */
public final class DebugLogger {
    private static final String TAG = "DebugLogger";
    /**
     * Maps each trace key to its start time. A ConcurrentHashMap lets traces be started and ended
     * from different threads, but it rejects null keys, so every start, step or end with a null
     * key throws a NullPointerException.
     */
    private static final ConcurrentHashMap<String, Long> STARTS = new ConcurrentHashMap<>();

    /**
     * Only the static methods are used, so no instance can be made.
     */
    private DebugLogger() {
    }

    private static void startTrace0(String key) {
        // put overwrites an earlier start of the same key, so starting a running trace restarts
        // its clock; reset relies on this.
        STARTS.put(key, SystemClock.elapsedRealtime());
        Log.d(TAG, key + " start");
    }

    private static void stepTrace(String key, String message) {
        // get, not remove, so a trace can log any number of steps, each measured from the same
        // start; for example, a start at 1000 ms and a step at 1250 ms log "key: msg +250ms".
        Long start = STARTS.get(key);
        if (start == null) {
            Log.d(TAG, key + ": " + message);
        } else {
            Log.d(TAG, key + ": " + message + " +" + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    private static void endTrace0(String key, String message) {
        // remove reads the start and forgets it in one step, so a second end of the same key finds
        // nothing and logs without a time.
        Long start = STARTS.remove(key);
        // A null message, as the one-argument end methods pass, leaves the colon out: "key end"
        // rather than "key end: msg".
        String text = message == null ? key + " end" : key + " end: " + message;
        if (start == null) {
            Log.d(TAG, text);
        } else {
            // For example, a start at 1000 ms and an end at 1400 ms with "done" log "key end: done
            // total 400ms".
            Log.d(TAG, text + " total " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public static void start(String key) {
        startTrace0(key);
    }

    public static void begin(String key) {
        startTrace0(key);
    }

    public static void beginTrace(String key) {
        startTrace0(key);
    }

    public static void startTrace(String key) {
        startTrace0(key);
    }

    public static void traceStart(String key) {
        startTrace0(key);
    }

    public static void startTimer(String key) {
        startTrace0(key);
    }

    public static void markStart(String key) {
        startTrace0(key);
    }

    public static void startTiming(String key) {
        startTrace0(key);
    }

    public static void logStart(String key) {
        startTrace0(key);
    }

    public static void markTime(String key) {
        startTrace0(key);
    }

    public static void beginTaskTrace(String key) {
        startTrace0(key);
    }

    public static void reset(String key) {
        startTrace0(key);
    }

    public static void step(String key, String message) {
        stepTrace(key, message);
    }

    public static void traceStep(String key, String message) {
        stepTrace(key, message);
    }

    public static void logStep(String key, String message) {
        stepTrace(key, message);
    }

    public static void logTiming(String key, String message) {
        stepTrace(key, message);
    }

    public static void logTime(String key, String message) {
        stepTrace(key, message);
    }

    public static void trace(String key, String message) {
        stepTrace(key, message);
    }

    public static void logTrace(String key, String message) {
        stepTrace(key, message);
    }

    public static void append(String key, String message) {
        stepTrace(key, message);
    }

    public static void logElapsed(String key, String message) {
        stepTrace(key, message);
    }

    public static void end(String key, String message) {
        endTrace0(key, message);
    }

    public static void endTrace(String key, String message) {
        endTrace0(key, message);
    }

    public static void traceEnd(String key, String message) {
        endTrace0(key, message);
    }

    public static void logEnd(String key, String message) {
        endTrace0(key, message);
    }

    public static void markEnd(String key, String message) {
        endTrace0(key, message);
    }

    public static void endTiming(String key, String message) {
        endTrace0(key, message);
    }

    public static void logTotalTime(String key, String message) {
        endTrace0(key, message);
    }

    public static void logCost(String key, String message) {
        endTrace0(key, message);
    }

    public static void endTraceWithMessage(String key, String message) {
        endTrace0(key, message);
    }

    /**
     * These one-argument forms end the trace with no message.
     */
    public static void end(String key) {
        endTrace0(key, null);
    }

    public static void endTrace(String key) {
        endTrace0(key, null);
    }

    public static void logEnd(String key) {
        endTrace0(key, null);
    }

    public static void stop(String key) {
        endTrace0(key, null);
    }

    public static void logDebugEnd(String key) {
        endTrace0(key, null);
    }

    public static void flush(String key) {
        endTrace0(key, null);
    }

    /**
     * These keyed forms never read STARTS, so they log no time even while a trace with that key is
     * running.
     */
    public static void log(String key, String message) {
        Log.d(TAG, key + ": " + message);
    }

    public static void logRaw(String key, String message) {
        Log.d(TAG, key + ": " + message);
    }

    public static void logEvent(String key, String message) {
        Log.d(TAG, key + ": " + message);
    }

    public static void logPair(String key, String message) {
        Log.d(TAG, key + ": " + message);
    }

    public static void logMessage(String key, String message) {
        Log.d(TAG, key + ": " + message);
    }

    public static void logCount(String key, String message) {
        Log.d(TAG, key + ": " + message);
    }

    /**
     * The message is logged with no key prefix at all.
     */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void print(String message) {
        Log.d(TAG, message);
    }

    public static void trace(String message) {
        Log.d(TAG, message);
    }
}
