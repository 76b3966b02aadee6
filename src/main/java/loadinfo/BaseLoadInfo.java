package loadinfo;

import android.os.SystemClock;

/**
 * A load record bound to no view (built by {@link LoadInfo2.Builder#buildTimer()}): only the
 * preferred page id and the timeout are kept, and the page marks when it is ready.
 */
public abstract class BaseLoadInfo extends LoadInfo2 {
    /** When the page declared itself ready; 0 until then. */
    protected long pageReadyTime;

    protected BaseLoadInfo(int preferPageId, long maxWaitTime) {
        super(null, null, null, preferPageId, null, 0, maxWaitTime, 0);
    }

    /** The page is ready (its content shows): the time is kept for the report. */
    public void markPageReady() {
        pageReadyTime = SystemClock.elapsedRealtime();
    }
}
