/*
 * Event value holding an id, an optional tag and an enabled flag that starts out false.
 */
package playerevent;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.nplayer.event.core.LiveEvent;

public class TrackEvent implements LiveEvent {
    private long eventId;
    private String tag;
    private boolean enabled = false;

    public TrackEvent(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long eventId) {
        this(eventId, null);
    }

    public TrackEvent(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long eventId, String tag) {
        this.eventId = eventId;
        this.tag = tag;
    }

    /**
     * Sets the flag on this same instance and returns it, so it can be chained after construction.
     */
    public TrackEvent withFlag(boolean flag) {
        this.enabled = flag;
        return this;
    }
}
