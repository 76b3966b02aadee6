package app.model11;

/**
 * Event: lyric position to show (timestamp in ms) and whether the lyric is loaded (enabled).
 */
public class TimestampedFlag {
    private final boolean enabled;
    private final long timestamp;

    public TimestampedFlag(boolean enabled, long timestamp) {
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
