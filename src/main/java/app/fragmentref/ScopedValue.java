/*
 * Reference-counted holder for one value shared among named holders. count tracks live shares, and
 * holders lists the holder names in acquire order. The code allows duplicates, though
 * FragmentRefRegistry adds a holder only when isHeldBy is false. A count of -1 is the released
 * state: acquire then returns null and adds nothing. The class has no locking of its own, so
 * FragmentRefRegistry calls it only inside synchronized(entries).
 */
package app.fragmentref;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
class ScopedValue<T> {
    private T value;
    /**
     * Zero or more while live and -1 once released; no code here raises it again from -1.
     */
    private int count;
    @NonNull
    private List<String> holders;

    @Nullable
    public T acquire(@NonNull String holder) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_acquire = SwordProxy.proxy1Arg(holder, this, 217080532204062L);
                                        if (proxyResult_acquire.isSupported) {
                                                        return (T) proxyResult_acquire.result;
                                        }
                        }
        // After release, any further acquire neither counts nor records the holder.
        if (count == -1) {   // already released
            return null;
        }
        count++;
        holders.add(holder);
        return value;
    }

    public T getValue() {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_getValue = SwordProxy.proxy0Arg(this, 217076237236765L);
                                        if (proxyResult_getValue.isSupported) {
                                                        return (T) proxyResult_getValue.result;
                                        }
                        }
        return value;
    }

    public boolean isHeldBy(@NonNull String holder) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_isHeldBy = SwordProxy.proxy1Arg(holder, this, 217093417106457L);
                                        if (proxyResult_isHeldBy.isSupported) {
                                                        return (Boolean) proxyResult_isHeldBy.result;
                                        }
                        }
        return holders.contains(holder);
    }

    public boolean isReleased() {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_isReleased = SwordProxy.proxy0Arg(this, 217102007041051L);
                                        if (proxyResult_isReleased.isSupported) {
                                                        return (Boolean) proxyResult_isReleased.result;
                                        }
                        }
        return count == -1;
    }

    public void release(@NonNull String holder) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_release = SwordProxy.proxy1Arg(holder, this, 217089122139160L);
                                        if (proxyResult_release.isSupported) {
                                                        return;
                                        }
                        }
        // lastIndexOf removes the most recent share of that holder; with holders [A, B, A] and
        // count 3, release(A) leaves [A, B] and count 2.
        int lastIndex = holders.lastIndexOf(holder);
        // An unknown holder, or a count already at 0, leaves both count and holders unchanged.
        if (count > 0 && lastIndex >= 0) {
            count--;
            holders.remove(lastIndex);
        }
        // Reaching 0 turns into the terminal -1; for example, count 1 with holders [A], release(A)
        // gives 0 and then -1, and a release on an entry that never had a share also marks it
        // released.
        if (count <= 0) {
            count = -1;
        }
    }
}
