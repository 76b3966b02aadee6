/*
 * Rate-limits location refreshes. refreshIfStale lets a request through at most once per five
 * minutes of elapsedRealtime. requestLocation then drives the previous Locater, if there is one,
 * before swapping in a fresh one. The single eagerly built instance shares lastLocateTime and the
 * current Locater across all callers.
 */
package com.zaltatro.common.datacollect.location;

import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocationThrottle {

    /**
     * One empty callback object is shared by every Locater this class creates.
     */
    private Locater.LocationCallback callback = new Locater.LocationCallback() {
    };
    private Locater locater;
    private long lastLocateTime = 0L;

    private static final LocationThrottle instance = new LocationThrottle();

    public static LocationThrottle getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 435599878474284L);
            if (proxyResult.isSupported) {
                return (LocationThrottle) proxyResult.result;
            }
        }
        return instance;
    }

    private void requestLocation() {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy0Arg(this, 435608468408878L).isSupported) {
            return;
        }
        if (this.locater != null) {
            this.locater.locate();
        }
        // The old Locater gets locate before it is replaced. The new one receives the shared
        // callback and is released at once, so it serves only as the target of the next call's
        // locate.
        this.locater = new Locater();
        this.locater.setCallback(callback);
        this.locater.release();
    }

    /**
     * paramLong reaches only the proxy; staleness is judged from the clock alone.
     */
    public void refreshIfStale(long paramLong) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(paramLong, this, 435604173441581L).isSupported) {
            return;
        }
        // elapsedRealtime counts from boot, so with lastLocateTime still 0 the first call passes
        // only once uptime reaches 300000 ms. After a request at 1,000,000, a call at 1,200,000 is
        // skipped and one at 1,300,000 passes.
        long l = SystemClock.elapsedRealtime();
        // at most one request every five minutes
        if (l - this.lastLocateTime >= 300000L) {
            this.lastLocateTime = l;
            requestLocation();
        }
    }
}
