/*
 * Keeps at most maxSize distinct elements in insertion order and drops the oldest one on overflow.
 * Adding an element that is already present moves it to the newest end.
 */
package app.draderex;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class LruSongSet<E> extends LinkedHashSet<E> {
    int maxSize;

    public LruSongSet(int maxSize) {
        super(maxSize + 1);
        this.maxSize = maxSize;
    }

    private void evictOldest() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 274349626982428L).isSupported) {
            Iterator<E> oldItr = iterator();
            if (oldItr.hasNext()) {
                // The first element in iteration order is the oldest, because add re-inserts
                // existing items at the end.
                remove(oldItr.next());
            }
        }
    }

    @Override
    public boolean add(E item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(item, this, 274345332015131L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Removing before super.add moves a repeated item to the newest end; LinkedHashSet on its
        // own would keep its first slot. With maxSize 2, adding a, b, a, c leaves a, c, because b
        // is then the oldest.
        if (contains(item)) {
            remove(item);
        }
        boolean result2 = super.add(item);
        if (size() > this.maxSize) {
            evictOldest();
        }
        return result2;
    }
}
