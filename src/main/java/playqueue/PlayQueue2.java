/*
 * Holds a single process-wide list of KGTalleRel entries that rejects an entry whose getHashValue2
 * equals one already present. The instance comes from a nested holder class, and each method first
 * asks SwordProxy and returns its result when isSupported is set. toArray and getRange hand out
 * new arrays, so callers can't change the list through them, though the entries themselves are the
 * stored objects.
 */
package playqueue;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class PlayQueue2 {
    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once and
         * thread-safely.
         */
        private static PlayQueue2 INSTANCE = new PlayQueue2();

        static PlayQueue2 get() {
            return INSTANCE;
        }
    }

    /**
     * Backing list in insertion order; the methods below treat a null list as empty or return
     * false.
     */
    private ArrayList<KGTalleRel> wrappers = new ArrayList<>();

    private PlayQueue2() {
    }

    public static PlayQueue2 getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 260047385673754L);
            if (proxyResult.isSupported) {
                return (PlayQueue2) proxyResult.result;
            }
        }
        return InstanceHolder.get();
    }

    /**
     * Compares hash strings in a linear scan, so adding n entries costs O(n²) comparisons; returns
     * false for a null entry or a repeated hash and true once the entry is appended.
     */
    public boolean add(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kGTalleRel, this, 260060270575645L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.wrappers == null || kGTalleRel == null) {
            return false;
        } else {
            for (int i = 0; i < this.wrappers.size(); i++) {
                if (this.wrappers.get(i).getHashValue2().equals(kGTalleRel.getHashValue2())) {
                    return false;
                }
            }
            this.wrappers.add(kGTalleRel);
            return true;
        }
    }

    /**
     * Returns true only when something was removed; an already empty list reports false.
     */
    public boolean clear() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 260064565542942L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        ArrayList<KGTalleRel> arrayList = this.wrappers;
        if (arrayList == null || arrayList.size() <= 0) {
            return false;
        }
        this.wrappers.clear();
        return true;
    }

    /**
     * The array is sized exactly to the list, so toArray fills it in place instead of allocating
     * another.
     */
    public KGTalleRel[] toArray() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 260077450445337L);
            if (proxyResult.isSupported) {
                return (KGTalleRel[]) proxyResult.result;
            }
        }
        ArrayList<KGTalleRel> arrayList = this.wrappers;
        if (arrayList == null) {
            return null;
        }
        KGTalleRel[] kGTalleRelArr = new KGTalleRel[arrayList.size()];
        this.wrappers.toArray(kGTalleRelArr);
        return kGTalleRelArr;
    }

    public int size() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 260068860510239L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        ArrayList<KGTalleRel> arrayList = this.wrappers;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public KGTalleRel[] getRange(int start, int count) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(start, count, this, 260073155478040L);
            if (proxyResult.isSupported) {
                return (KGTalleRel[]) proxyResult.result;
            }
        }
        // Rejects windows that run past the end: with 5 entries, (3, 2) is allowed but (3, 3)
        // returns an empty array, and (5, 0) passes and yields an empty array too.
        if (start < 0 || start > size() || start + count > size()) {
            return new KGTalleRel[0];
        }
        // Copies the list first and reads each entry from the copy at position start + i.
        ArrayList arrayList = new ArrayList();
        ArrayList<KGTalleRel> arrayList2 = this.wrappers;
        if (arrayList2 == null) {
            return new KGTalleRel[0];
        }
        arrayList.addAll(arrayList2);
        KGTalleRel[] kGTalleRelArr = new KGTalleRel[count];
        for (int i = 0; i < count; i++) {
            kGTalleRelArr[i] = (KGTalleRel) arrayList.get(start + i);
        }
        return kGTalleRelArr;
    }
}
