/*
 * Reference count that starts at one for its creator. retain adds one and returns the same object
 * for chaining; release subtracts one and calls onReleased when the count reaches zero. onReleased
 * has an empty body, so reaching zero has no effect unless a subclass overrides it.
 */
package app.worker;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCounter {
    public AtomicInteger count;

    public RefCounter() {
        count = new AtomicInteger(0);
        count.incrementAndGet();
    }

    public void onReleased() {
        if (SwordSwitches.switches7 != null) {
            final boolean ret = SwordProxy.proxy0Arg(this, 652173604530237L).isSupported;
            if (ret) {
                return;
            }
        }


    }

    public void release() {
        if (SwordSwitches.switches7 != null) {
            final boolean ret = SwordProxy.proxy0Arg(this, 652165014595643L).isSupported;
            if (ret) {
                return;
            }
        }


        // The asserts run only when assertions are enabled. Without them, extra releases push the
        // count below zero, and onReleased fires only on the exact step from 1 to 0.
        assert count.get() > 0;

        int after = count.decrementAndGet();

        assert after >= 0;

        if (after == 0) {
            onReleased();
        }
    }

    public RefCounter retain() {
        if (SwordSwitches.switches7 != null) {
            final SwordProxyResult ret = SwordProxy.proxy0Arg(this, 652169309562940L);
            if (ret.isSupported) {
                return (RefCounter) ret.result;
            }
        }


        assert count.get() > 0;

        int val = count.incrementAndGet();

        assert val >= 0;

        return this;
    }
}
