/*
 * Queue that groups items into buckets of comparator-equal items and hands out the lowest bucket
 * first, in insertion order within a bucket. Every method synchronizes on the instance.
 */
package talvarix.internal;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.TreeMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(
        code = 58
)
public final class SortedQueue<T> {
    private TreeMap<T, LinkedList<T>> map = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public SortedQueue(Comparator<T> comparator) {
        this.map = new TreeMap(comparator);
    }

    public final synchronized void add(T item) {
        // Items the comparator rates equal share one list, keyed by the first such item added.
        LinkedList list = this.map.get(item);
        if (list == null) {
            list = new LinkedList();
            this.map.put(item, list);
        }

        list.addLast(item);
    }

    public final synchronized boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final synchronized void clear() {
        this.map.clear();
    }

    public final synchronized T poll() {
        // Returns null when empty.
        if (this.isEmpty()) {
            return null;
        } else {
            T key = this.map.firstKey();
            LinkedList list = this.map.get(key);
            Object head = list.poll();
            // Removing the emptied bucket keeps isEmpty true only when no items remain.
            if (list.size() <= 0) {
                this.map.remove(key);
            }

            return (T) head;
        }
    }
}
