/*
 * Holds the state every clock type shares: an id, a repeat interval in milliseconds, a listener
 * and an enabled flag.
 */
package app.clock;

import com.tencent.base.os.clock.OnClockListener;

public abstract class BaseClock {
    private boolean enabled;
    private int id;
    private long interval;
    private OnClockListener listener;

    protected BaseClock(int id, long interval, OnClockListener listener) {
        // These defaults are overwritten by the setters below; only enabled keeps its value, and
        // as it is private with no setter, isEnabled returns true.
        this.interval = 10000;
        this.id = -1;
        this.enabled = true;
        setInterval(interval);
        setId(id);
        setListener(listener);
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setListener(OnClockListener listener) {
        this.listener = listener;
    }

    public int getId() {
        return this.id;
    }

    public long getInterval() {
        return this.interval;
    }

    public OnClockListener getListener() {
        return this.listener;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
