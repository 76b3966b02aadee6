package event;

import android.os.Bundle;
import android.os.SystemClock;

import com.zaltatro.common.push.retry.IConnectState;

import net.torbeto.BaseRetryMode;

/**
 * A timed step of the push connection that PushManager schedules: type 0 ping, 4 delayed
 * (re)connect, 5 start (see StartEvent). PushManager keeps one current event; time is set when
 * it becomes current and, being strictly increasing, identifies it. A ping or connect that comes
 * back from the alarm is rebuilt from its bundle, so equality is by type and time.
 */
public class PushEvent {
    public final int type;
    public final long delay;
    /** For a ping: when the ping round started; a retried ping keeps the first start. */
    public final long pingStartTime;
    public long time;
    private volatile boolean handled;

    public PushEvent(int type, long delay) {
        this(type, delay, SystemClock.elapsedRealtime() + delay);
    }

    public PushEvent(int type, long delay, long pingStartTime) {
        this.type = type;
        this.delay = delay;
        this.pingStartTime = pingStartTime;
    }

    /** Rebuilds an event from the extras of the alarm broadcast (see toBundle). */
    public PushEvent(Bundle bundle) {
        this.type = bundle != null ? bundle.getInt("type", -1) : -1;
        this.delay = bundle != null ? bundle.getLong("delay", 0L) : 0L;
        this.pingStartTime = bundle != null ? bundle.getLong("pingStartTime", 0L) : 0L;
        this.time = bundle != null ? bundle.getLong("time", 0L) : 0L;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("delay", delay);
        bundle.putLong("pingStartTime", pingStartTime);
        bundle.putLong("time", time);
        return bundle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * Whether this event may run in the given state: a ping (0) only on an established
     * connection (state 4; handlePing itself checks the retry mode); a connect (4) only when a
     * retry mode is set and the connection is not established; a start (5) always.
     */
    public boolean isValid(IConnectState state, BaseRetryMode retryMode) {
        int value = state != null ? state.getState() : -1;
        switch (type) {
            case 0:
                return value == 4;
            case 4:
                return retryMode != null && value != 4;
            case 5:
                return true;
            default:
                return false;
        }
    }

    /**
     * Whether next may take the place of this current event: always once this one is handled or
     * no longer valid; a pending start gives way only to another start, any other pending event
     * gives way to a start or to an event of its own type.
     */
    public boolean canReplace(PushEvent next, IConnectState state, BaseRetryMode retryMode) {
        if (next == null) {
            return false;
        }
        if (handled || !isValid(state, retryMode)) {
            return true;
        }
        if (type == 5) {
            return next.type == 5;
        }
        return next.type == 5 || next.type == type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PushEvent)) {
            return false;
        }
        PushEvent other = (PushEvent) o;
        return type == other.type && time == other.time;
    }

    @Override
    public int hashCode() {
        return 31 * type + (int) (time ^ (time >>> 32));
    }

    @Override
    public String toString() {
        return "PushEvent{type=" + type + ", delay=" + delay + ", time=" + time + ", handled=" + handled + "}";
    }
}
