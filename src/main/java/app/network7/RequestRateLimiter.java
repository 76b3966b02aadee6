/*
 * Process-wide limiter that allows at most 10 acquisitions in any 600000 ms window, measured with
 * SystemClock.elapsedRealtime so wall-clock changes do not affect it. A FIFO queue holds the time
 * of each granted acquisition. tryAcquire and checkPermit both work under one lock and share
 * canAcquire, which expires at most the oldest entry per call.
 */
package app.network7;

import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.Queue;

public class RequestRateLimiter {

    private RequestRateLimiter() {

    }

    /**
     * The caller must hold lock. With 10 entries and the oldest taken at 0, a call at 600001 drops
     * that entry and returns true, while a call at 600000 returns false because the test is
     * strictly greater than.
     */
    private boolean canAcquire() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565363725786161L);
            if (proxyResult.isSupported)
                return (boolean) proxyResult.result;
        }
        if (timestamps.size() < 10) {
            return true;
        }

        Long last = timestamps.peek();
        boolean expired = last == null || now() - last > 600000L;  // 10分钟内最多10次

        if (expired) {
            timestamps.poll();
        }
        return expired;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, when the JVM initializes
     * this class.
     */
    static class InstanceHolder {
        final static RequestRateLimiter INSTANCE = new RequestRateLimiter();
    }

    public static RequestRateLimiter getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 565359430818864L);
            if (proxyResult.isSupported)
                return (RequestRateLimiter) proxyResult.result;
        }
        return InstanceHolder.INSTANCE;
    }

    private final Object lock = new Object();

    private Queue<Long> timestamps = new LinkedList<>();

    public boolean tryAcquire() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565368020753458L);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        synchronized (lock) {
            if (!canAcquire()) {
                return false;
            }
            // Records the grant; canAcquire has already freed a slot if the queue was full.
            timestamps.offer(now());
        }
        return true;
    }

    long now() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565376610688052L);
            if (proxyResult.isSupported) return (long) proxyResult.result;
        }
        return SystemClock.elapsedRealtime();
    }

    public Permit checkPermit() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565372315720755L);
            if (proxyResult.isSupported) return (Permit) proxyResult.result;
        }
        Permit permit;
        synchronized (lock) {
            Long last = timestamps.peek();
            boolean space = canAcquire();
            long remain = 0;
            long now = now();

            // Time until the oldest entry expires: with the oldest at 100000 and now at 400000,
            // remain is 600000 - 300000 = 300000. It stays 0 when a slot is free.
            if (!space && last != null) {
                long da = 600000L;
                remain = Math.max(da - (now - last), 0);
            }

            permit = new Permit(!space, remain);
        }
        return permit;
    }

    public static class Permit {
        public final boolean allowed;
        public final long waitMillis;

        Permit(boolean allowed, long waitMillis) {
            this.allowed = allowed;
            this.waitMillis = waitMillis;
        }
    }
}
