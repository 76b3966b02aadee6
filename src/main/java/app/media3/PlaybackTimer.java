/*
 * Tracks a playback position that advances with wall-clock time at an adjustable speed. The
 * position is worked out from a base position and the time it was last anchored. setSpeed and
 * setPosition re-anchor both values before changing the rate or the base, so currentPosition needs
 * no ticking between calls.
 */
package app.media3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaybackTimer {
    public long lastTimeMicros = 0L;
    public float speed = 0f;
    public long basePosition = 0L;

    public PlaybackTimer() {
        lastTimeMicros = currentTimeMicros();
    }

    public long currentPosition() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 651958856162363L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long nowMicros = currentTimeMicros();
        // Example: base 1,000,000, 500,000 micros elapsed and speed 2.0 give 2,000,000. Speed
        // starts at 0, so a new timer stays at its base until setSpeed is called.
        long pos = (long)(basePosition + (nowMicros - lastTimeMicros) * speed);
        return pos;
    }

    public void setSpeed(float newSpeed) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(newSpeed, this, 651954561195066L).isSupported) {
            return;
        }
        // Folds the progress made at the old speed into the base first. Otherwise the whole
        // interval since the last anchor would be rescaled by the new speed.
        basePosition = currentPosition();
        lastTimeMicros = currentTimeMicros();
        speed = newSpeed;
    }

    public void setPosition(long position) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(position, this, 651950266227769L).isSupported) {
            return;
        }
        basePosition = position;
        lastTimeMicros = currentTimeMicros();
    }

    public final long currentTimeMicros() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 651963151129660L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Microseconds built from millisecond wall-clock time. Resolution is one millisecond, and
        // the value jumps if the system clock is changed.
        return System.currentTimeMillis() * 1000L;
    }
}
