package apm;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.apm4.MvApmRecord;
import netapm.NetApmData;

/**
 * The MV APM record of a batch quality query (MVApmType.BATCH_QUERY_QUALITY), made like
 * MVFetchPlayUrlApm through MvApmRecord.create: start() before the query, then endWithSuccess or
 * endWithFailure; the report carries the query's duration.
 */
public class CollectSpecialPlayUris extends MvApmRecord {

    private long startTime;

    @NonNull
    @Override
    public String getType() {
        return "110789";
    }

    public void start() {
        synchronized (CollectSpecialPlayUris.class) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void endWithSuccess() {
        synchronized (CollectSpecialPlayUris.class) {
            reporter.recordStart(type, startTime);
            endSuccess();
        }
    }

    public void endWithFailure(NetApmData netApmData) {
        synchronized (CollectSpecialPlayUris.class) {
            reporter.recordStart(type, startTime);
            endWithErrorInfo(netApmData);
        }
    }

    @Override
    public void flush() {
        if (startTime <= 0) {
            return;
        }
        reporter.recordEnd(type, SystemClock.elapsedRealtime());
    }
}
