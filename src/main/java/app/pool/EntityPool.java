/*
 * Keeps per-class free lists of IPoolableEntity objects, linked through getNext and setNext, so
 * that instances can be reused. release pushes an entity onto the list for its runtime class, and
 * acquire pops one, returning null when the list is empty or pooling is off. Buckets are created
 * on first use, each with its own lock, while one atomic counter tracks pooled entities across all
 * buckets. Growth is capped both in total and per bucket.
 */
package app.pool;

import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.pool.entity.IPoolableEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EntityPool {
    private static final Map<Class<? extends IPoolableEntity>, PoolBucket<IPoolableEntity>> pools = new HashMap();
    private static final int MAX_LIVE = 5000;
    private static final int MAX_POOL_SIZE = 1000;
    /**
     * Counts entities currently held in all buckets: release adds one and acquire subtracts one.
     */
    private static final AtomicInteger liveCount = new AtomicInteger(0);
    private static boolean enabled = false;

    // Singly linked list of pooled entities for one class.
    private static class PoolBucket<T extends IPoolableEntity> {
        final Object lock = new Object();
        T head;
        int count;
    }

    public static <T extends IPoolableEntity> T acquire(Class<T> cls) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sproxy = SwordProxy.proxy1Arg(cls, null, 598881651063349L);
            if (sproxy.isSupported) {
                return (T) sproxy.result;
            }
        }
        if (!enabled || cls == null) {
            return null;
        }
        PoolBucket<IPoolableEntity> bucket = getBucket(cls);
        // Unlocked peek for a quick empty answer. The head is read again under the lock because
        // another thread may have taken it.
        if (bucket.head == null) {
            return null;
        }
        synchronized (bucket.lock) {
            IPoolableEntity e = bucket.head;
            if (e == null) {
                return null;
            }
            bucket.head = e.getNext();
            e.setNext(null);
            bucket.count--;
            liveCount.decrementAndGet();
            return (T) e;
        }
    }

    private static <T extends IPoolableEntity> PoolBucket<IPoolableEntity> getBucket(Class<? extends IPoolableEntity> cls) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult sproxy = SwordProxy.proxy1Arg(cls, null, 598894535965744L);
            if (sproxy.isSupported) {
                return (PoolBucket) sproxy.result;
            }
        }
        PoolBucket<IPoolableEntity> bucket = pools.get(cls);
        if (bucket == null) {
            // The second lookup under the class lock makes racing threads agree on a single bucket
            // per class.
            synchronized (EntityPool.class) {
                bucket = pools.get(cls);
                if (bucket == null) {
                    bucket = new PoolBucket<>();
                    pools.put(cls, bucket);
                }
            }
        }
        return bucket;
    }

    public static <T extends IPoolableEntity> void release(T entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, null, 598885946030646L).isSupported) {
            return;
        }
        if (!enabled || entity == null) {
            return;
        }
        if (liveCount.get() >= MAX_LIVE) {
            return;
        }
        // Buckets are keyed by runtime class, so a subclass instance is pooled apart from its
        // parent, and only acquire with that exact class returns it.
        PoolBucket<IPoolableEntity> bucket = getBucket(entity.getClass());
        synchronized (bucket.lock) {
            // A full bucket drops the entity without touching either counter: with 1000 pooled,
            // the next release for that class is discarded.
            if (bucket.count >= MAX_POOL_SIZE) {
                return;
            }
            // Pushes onto the head, so reuse is last-in, first-out: releasing A then B makes the
            // next acquire return B.
            entity.setNext(bucket.head);
            bucket.head = entity;
            bucket.count++;
            liveCount.incrementAndGet();
        }
    }
}
