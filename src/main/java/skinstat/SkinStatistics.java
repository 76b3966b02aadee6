package skinstat;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records of skin applies for the skin statistics, one a skin path: started when a skin is
 * picked (with its priority/source), filled with params (para1/para2, source, state_1, buf_cnt,
 * inner_version, extra_version, an error type and code), and reported once with its duration, or
 * dropped when the apply is cancelled.
 */
public class SkinStatistics {

    private static final String TAG = "SkinStatistics";

    private static final SkinStatistics INSTANCE = new SkinStatistics();

    private final Map<String, Record> records = new HashMap<>();

    private static final class Record {
        final long startTime = SystemClock.elapsedRealtime();
        final Map<String, String> params = new LinkedHashMap<>();
    }

    public static SkinStatistics getInstance() {
        return INSTANCE;
    }

    /** Starts (or restarts) the record of a skin path. */
    public synchronized void start(String path) {
        if (path != null) {
            records.put(path, new Record());
        }
    }

    /** Starts the record with the priority the skin was picked with. */
    public void start(String path, int priority) {
        start(path);
        putParam(path, "priority", String.valueOf(priority));
    }

    public void startRecord(String path) {
        start(path);
    }

    public void begin(String path) {
        start(path);
    }

    /** Starts the record of a custom skin. */
    public void startCustom(String path, int priority) {
        start(path, priority);
        putParam(path, "custom", "1");
    }

    /** Sets a param of a started record (ignored without one). */
    public synchronized void putParam(String path, String key, String value) {
        Record record = path == null ? null : records.get(path);
        if (record != null) {
            record.params.put(key, value);
        }
    }

    public void put(String path, String key, String value) {
        putParam(path, key, value);
    }

    /** The error of a record: its type and code. */
    public void putError(String path, String errorType, String errorCode) {
        putParam(path, "error_type", errorType);
        putParam(path, "error_code", errorCode);
    }

    public void recordError(String path, String errorType, String errorCode) {
        putError(path, errorType, errorCode);
    }

    public void putValue(String path, String errorType, String errorCode) {
        putError(path, errorType, errorCode);
    }

    public void reportFail(String path, String errorType, String errorCode) {
        putError(path, errorType, errorCode);
        report(path);
    }

    public void reportSuccess(String path) {
        report(path);
    }

    /** Ends a record and reports it with its duration; a path without a record reports nothing. */
    public void report(String path) {
        Record record;
        synchronized (this) {
            record = path == null ? null : records.remove(path);
        }
        if (record == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - record.startTime;
        DebugLog.logInfo(TAG, "skin " + path + " duration=" + duration + " " + record.params);
    }

    /** Drops the record of a skin whose apply was cancelled. */
    public synchronized void cancel(String path) {
        if (path != null) {
            records.remove(path);
        }
    }

    public void addParam(String path, String key, String value) {
        putParam(path, key, value);
    }

    public void addFailInfo(String path, String errorType, String errorCode) {
        putError(path, errorType, errorCode);
    }

    public void end(String path) {
        report(path);
    }

    /** A time point of a record (1: download started, 2: download done), in ms. */
    public void recordTime(String path, int point, long timeMillis) {
        putParam(path, "time_" + point, String.valueOf(timeMillis));
    }
}
