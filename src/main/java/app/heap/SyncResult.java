/*
 * One-shot handoff of a value between threads. One thread calls set, which stores the value and
 * opens a single-count latch; another waits with await and then reads the value with get. get
 * refuses to run until the latch has opened.
 */
package app.heap;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SyncResult<T> {
    private final AtomicReference<T> value;
    private final CountDownLatch latch;

    public SyncResult() {
        this.value = new AtomicReference<T>();
        this.latch = new CountDownLatch(1);
    }

    public T get() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult ret = SwordProxy.proxy0Arg(this, 585172115250229L);
            if (ret.isSupported) {
                return (T) ret.result;
            }
        }


        if (latch.getCount() > 0) {
            // Reached when get comes before set, for example after await returned false; callers
            // must check await's result before calling get.
            throw new IllegalStateException("Call wait() and check its result");
        }

        return value.get();
    }

    public void set(T v) {
        if (SwordSwitches.switches6 != null) {
            final boolean ret = SwordProxy.proxy1Arg(v, this, 585176410217526L).isSupported;
            if (ret) {
                return;
            }
        }


        this.value.set(v);
        // The value is stored before the count-down, so a thread released by the latch sees it. A
        // later set overwrites the value, while the latch stays open.
        this.latch.countDown();
    }

    public boolean await(long timeout, TimeUnit unit) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult ret = SwordProxy.proxy2Arg(timeout, unit, this, 585167820282932L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }


        try {
            return this.latch.await(timeout, unit);
        } catch (InterruptedException e) {
            throw new RuntimeException("Did not expect thread to be interrupted", e);
        }
    }
}
