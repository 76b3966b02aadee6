/*
 * Counts outstanding busy periods in a lazily created singleton and posts an IdleEvent on the
 * default EventBus when the count returns to zero. acquire and release act only after getInstance
 * has created the instance; before that they do nothing.
 */
package app.group.msg;

import de.greenrobot.event.EventBus;

import msgevent.IdleEvent;

/**
 * 引用计数器。{@code acquire()} / {@code release()} 成对调用，计数降到 0 时下发 {@link IdleEvent}。
 */
public class BusyCounter {
    private static volatile BusyCounter instance;
    private int refCount;

    private static boolean hasInstance() {
        return instance != null;
    }

    public static BusyCounter getInstance() {
        if (instance == null) {
            synchronized (BusyCounter.class) {
                if (instance == null) {
                    instance = new BusyCounter();
                }
            }
        }
        return instance;
    }

    /** 申请一次忙碌状态（计数 +1）。 */
    public static void acquire() {
        if (hasInstance()) {
            BusyCounter counter = instance;
            counter.refCount++;
        }
    }

    /** 释放一次忙碌状态（计数 -1，降到 0 时下发 IdleEvent）。 */
    public static void release() {
        if (hasInstance()) {
            instance.decrement();
        }
    }

    private void decrement() {
        // A release with no matching acquire is ignored, so the count never goes negative and no
        // extra IdleEvent is posted.
        if (refCount <= 0) {
            return;
        }
        refCount--;
        refCount = Math.max(refCount, 0);
        if (refCount == 0) {
            // Two acquires then two releases: 2 to 1 posts nothing, 1 to 0 posts one IdleEvent.
            EventBus.getDefault().post(new IdleEvent());
        }
    }
}
