/*
 * Keeps up to capacity idle objects in a list and hands them out last-in first-out, calling the
 * factory only when the list is empty. release keeps an object only if it is non-null, not already
 * held, and the list is below capacity; otherwise the object is dropped. Both methods defer to
 * SwordProxy first when SwordSwitches.switches6 is set and the proxy reports isSupported.
 */
package com.zaltatro.fanxing.allinone.base.fastream.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SimplePool<T> {
    private final int capacity;
    private final List<T> items;
    private final PoolObjectFactory<T> factory;

    public interface PoolObjectFactory<T> {
        T create();
    }

    public SimplePool(PoolObjectFactory<T> poolObjectFactory, int i) {
        this.factory = poolObjectFactory;
        this.capacity = i;
        this.items = new ArrayList(i);
    }

    public void release(T t) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(t, this, 611745078306864L).isSupported) {
            // Example with capacity 2: releasing a, b, then c keeps a and b and drops c. Releasing
            // a again is ignored because contains finds it.
            if (t != null && this.items != null && this.items.size() < this.capacity && !this.items.contains(t)) {
                this.items.add(t);
            }
        }
    }

    public T acquire() {
        T remove;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 611740783339063L);
            if (proxy0Arg.isSupported) {
                return (T) proxy0Arg.result;
            }
        }
        if (this.items.isEmpty()) {
            remove = this.factory.create();
        } else {
            List<T> list = this.items;
            // Removing from the tail avoids shifting the ArrayList. After the example above,
            // acquire returns b, then a, then new factory objects.
            remove = list.remove(list.size() - 1);
        }
        return remove;
    }
}
