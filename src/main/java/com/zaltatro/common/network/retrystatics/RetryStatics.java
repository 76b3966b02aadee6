package com.zaltatro.common.network.retrystatics;

import android.content.Context;
import android.os.SystemClock;

import com.zaltatro.common.network.protocol.RequestPackage;

/**
 * Statistics of one request and its retries: the key it is counted under (its url, or what a
 * subclass prefers), how long it took, the state it ended in and its result. The client's HTTP
 * variables take it (AbsHttpVars.setRequestStatistics) and pass it on as a RetryStaticsEntity.
 */
public class RetryStatics {
    /** Not retried yet. */
    public static final int STATE_FIRST = 0;
    /** Sent again after a failure. */
    public static final int STATE_RETRIED = 1;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;

    protected final Context context;
    /** The key the request is counted under. */
    public String statisticsKey;
    /** Whether the record is kept (written to the log file) rather than only counted. */
    public boolean saveToDb = true;
    /** Milliseconds from the request to its end. */
    public long interval;
    public int state = STATE_FIRST;
    public int result = RESULT_NONE;
    private long startTime;

    public RetryStatics(Context context) {
        this.context = context;
    }

    /** Called with the request when it is sent: starts the clock; the url is the default key. */
    public void onRequestPackage(RequestPackage requestPackage) {
        startTime = SystemClock.elapsedRealtime();
        if (requestPackage != null) {
            statisticsKey = requestPackage.getUrl();
        }
    }

    /** Marks that the request is being sent again. */
    public void onRetry() {
        state = STATE_RETRIED;
    }

    /** Called when the request has ended, with whether it succeeded. */
    public void onFinish(boolean success) {
        interval = startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
        result = success ? RESULT_SUCCESS : RESULT_FAIL;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        return statisticsKey + "|" + state + "|" + result + "|" + interval;
    }
}
