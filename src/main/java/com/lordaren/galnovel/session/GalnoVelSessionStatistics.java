package com.lordaren.galnovel.session;

import java.util.UUID;

/**
 * What one session's load did and when (ms timestamps; codes: 0 = not tried, 1 or 200 = done,
 * negative = failed), filled in by the session, its data flow, the local js server and the
 * page's report.
 */
public class GalnoVelSessionStatistics {
    /** Sent to the page's js as traceId; one per session. */
    public final String traceId = UUID.randomUUID().toString();

    public long getSonicCacheStartTime;
    public long getSonicCacheEndTime;
    public int getSonicCacheCode;
    public long setSonicCacheStartTime;
    public long setSonicCacheEndTime;
    public int setSonicCacheCode;

    public int getBundleCacheCode;
    public int setBundleCacheCode;
    /** 1 = waited for the bundle download, 2 = loaded without a bundle. */
    public int waitBundleMode;
    public int downloadBundleCode;
    public int checkBundleCode;
    public long downloadBundleStartTime;
    public long downloadBundleEndTime;

    public long connectionFlowStartTime;
    public long connectionFlowFinishTime;
    /** Whether the request went to the host's direct address. */
    public boolean directAddress;
    /** 1 = first load, 2 = template change, 3 = data update. */
    public int sonicResult;
    /** Whether the cache was trimmed during this load. */
    public boolean trimCache;
    /** Whether a new js bundle replaced the one the page was made with. */
    public boolean sonicUpdate;

    /** The page's own timings (sonic report jsapi). */
    public long webview;
    public long fmp;
    public long fcp;
    public long fcd;

    public void setSonicUpdate(boolean sonicUpdate) {
        this.sonicUpdate = sonicUpdate;
    }
}
