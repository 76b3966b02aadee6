/*
 * Type 1 fragment that HealthStat starts when a failed connect allows retry, replayed into the
 * wait totals.
 */
package app.health;

import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RetryFragment extends TimeFragment {

    public RetryFragment() {
        super(1);
    }

    public RetryFragment(long value) {
        super(1, value);
    }

    @Override
    public TimeFragment next() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406235188169767L);
            if (result.isSupported) {
                return (TimeFragment) result.result;
            }
        }
        // Splits like OpenFragment.next: flush writes the returned copy, and this fragment keeps
        // timing from now.
        long now = SystemClock.elapsedRealtime();
        setValue(now);
        TimeFragment timeFragment = new RetryFragment(getValue());
        timeFragment.time = time;
        reset(now, System.currentTimeMillis());
        return timeFragment;
    }
}
