/*
 * Measures transfer speed in bytes per second using System.nanoTime. Between start() and reset(),
 * addBytes accumulates bytes, and tick() or forceUpdate() folds them into a recent and an average
 * speed that the getters return. Outside that window, addBytes ignores input and update does
 * nothing. All public methods are synchronized, and update runs only under their lock.
 */
package download;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpeedMeter {
    /**
     * Doubles as the running flag: it is nonzero between start() and reset().
     */
    private long startTime;
    private long lastTime;
    private long bytesSinceLast;
    private long totalBytes;
    private long recentSpeed;
    private long averageSpeed;

    /**
     * Without forceRecent, it recomputes only after at least one second has passed since lastTime.
     */
    private void update(boolean forceRecent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(forceRecent, this, 513093974550575L).isSupported) {
            return;
        }
        if (this.startTime == 0) {
            return;
        }
        long since = System.nanoTime();
        long interval = since - this.lastTime;
        if (forceRecent || interval >= 1000000000) {
            this.lastTime = since;
            long delta = this.bytesSinceLast;
            this.totalBytes += delta;
            this.bytesSinceLast = 0;
            // Over a longer interval the bytes are scaled to one second, so 3,000,000 bytes in
            // 1.5e9 ns gives 2,000,000. Within a second, which happens only when forced, the raw
            // count is used as the rate.
            if (interval > 1000000000) {
                this.recentSpeed = delta * 1000000000 / interval;
            } else {
                this.recentSpeed = delta;
            }
            long total = since - this.startTime;
            // Average over the whole run: 6,000,000 total bytes after 3e9 ns gives 2,000,000. In
            // the first second it is simply totalBytes. The product stays within long range for
            // totals below about 9.2e9 bytes.
            if (total > 1000000000) {
                this.averageSpeed = (this.totalBytes * 1000000000) / total;
            } else {
                this.averageSpeed = this.totalBytes;
            }
        }
    }

    public synchronized void addBytes(long bytes) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bytes, this, 513081089648684L).isSupported) {
            return;
        }
        if (this.startTime == 0) {
            return;
        }
        this.bytesSinceLast += bytes;
    }

    public synchronized void tick() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 513085384615981L).isSupported) {
            return;
        }
        update(false);
    }

    public synchronized void forceUpdate() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 513089679583278L).isSupported) {
            return;
        }
        update(true);
    }

    public synchronized long getAverageSpeed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 513102564485673L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.averageSpeed;
    }

    public synchronized long getRecentSpeed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 513098269518376L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.recentSpeed;
    }

    public synchronized void start() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 513072499714090L).isSupported) {
            return;
        }
        // Repeated calls while running leave the timing and totals untouched.
        if (this.startTime != 0) {
            return;
        }
        this.startTime = System.nanoTime();
        // zero marks "not started", so never store it as a start time
        if (this.startTime == 0) {
            this.startTime = 1;
        }
        this.lastTime = this.startTime;
        this.bytesSinceLast = 0;
        this.totalBytes = 0;
        this.recentSpeed = 0;
        this.averageSpeed = 0;
    }

    /**
     * Returns to the not-started state, so addBytes and update ignore calls until the next
     * start().
     */
    public synchronized void reset() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 513076794681387L).isSupported) {
            return;
        }
        this.startTime = 0;
        this.lastTime = 0;
        this.bytesSinceLast = 0;
        this.totalBytes = 0;
        this.recentSpeed = 0;
        this.averageSpeed = 0;
    }
}
