package app.stats4;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The trace cache of this process: when it started (wall clock, ms) and the names of the cache
 * files that hold traces while the remote side is not ready.
 */
public class TraceCacheService {
    private static volatile TraceCacheService instance;

    private final long startTime;

    private TraceCacheService(Context context) {
        this.startTime = System.currentTimeMillis();
    }

    public static TraceCacheService getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceCacheService.class) {
                if (instance == null) {
                    instance = new TraceCacheService(context);
                }
            }
        }
        return instance;
    }

    public long getStartTime() {
        return startTime;
    }

    /** A cache file name from a time: its date and time down to the millisecond. */
    public static String buildFileName(long timeMillis) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(timeMillis));
    }
}
