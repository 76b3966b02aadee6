/*
 * Bundles an int type, a LongSparseArray of entries and a count. The entries and count getters go
 * through the same SwordProxy check as other classes, while getType reads its field directly.
 */
package carrier;

import android.util.LongSparseArray;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EntryBucket {
    private int type = 0;
    private LongSparseArray entries;
    private int count = 0;

    /**
     * Leaves entries null and type and count at 0.
     */
    public EntryBucket() {
    }

    /**
     * Count starts at 0 whatever the array holds; it is not derived from entries.size().
     */
    public EntryBucket(int type, LongSparseArray entries) {
        this.type = type;
        this.entries = entries;
        count = 0;
    }

    public EntryBucket(int type, LongSparseArray entries, int count) {
        this.type = type;
        this.entries = entries;
        this.count = count;
    }

    public LongSparseArray getEntries() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77515570912783L);
            if (proxyResult.isSupported) return (LongSparseArray) proxyResult.result;
        }
        return entries;
    }

    public int getCount() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77524160847881L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return count;
    }

    public int getType() {
        return type;
    }
}
