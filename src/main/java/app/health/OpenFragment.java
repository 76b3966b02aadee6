/*
 * Type 0 fragment that HealthStat starts after a connect success, replayed into openDuration.
 */
package app.health;

import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpenFragment extends TimeFragment {
    public OpenFragment() {
        super(0);
    }

    public OpenFragment(long value) {
        super(0, value);
    }

    @Override
    public TimeFragment next() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406153583790116L);
            if (result.isSupported) {
                return (TimeFragment) result.result;
            }
        }
        // Ends this fragment at now, copies its value and time into a new OpenFragment for flush
        // to write, and restarts this one at now.
        long now = SystemClock.elapsedRealtime();
        setValue(now);
        TimeFragment timeFragment = new OpenFragment(getValue());
        timeFragment.time = time;
        reset(now, System.currentTimeMillis());
        return timeFragment;
    }
}
