/*
 * Base type that stores one mutable last-update time, starting at zero.
 */
package cache.timed;

public abstract class TimestampedItem {
    private long lastUpdateTime = 0;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
