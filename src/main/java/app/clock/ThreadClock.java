/*
 * Runs repeating callbacks on one shared HandlerThread, with at most 32 clocks live at once.
 * create starts the thread and handler on first use, takes the lowest free slot and posts a
 * message whose code is that slot index; when it arrives, dispatch calls the slot's listener and
 * reposts after the interval while the listener returns true, otherwise it frees the slot. The
 * slot array, thread and handler are static, and create and remove hold the class lock.
 */
package app.clock;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.base.os.clock.OnClockListener;

public class ThreadClock extends BaseClock {
    private static Handler handler = null;
    // Each clock owns one slot; its index is also the message code posted to the handler.
    private static ThreadClock[] slots = null;
    private static HandlerThread thread = null;

    /**
     * Instances come from create, which passes the slot index as the id.
     */
    protected ThreadClock(int id, long interval, OnClockListener listener) {
        super(id, interval, listener);
    }

    public static void remove(ThreadClock threadClock) {
        synchronized (ThreadClock.class) {
            if (threadClock != null) {
                int id = threadClock.getId();
                // A slot is cleared only if it still holds this very clock, so removing a stale
                // clock cannot free a slot now used by another.
                if (id >= 0 && id < slots.length) {
                    ThreadClock current = slots[id];
                    if (current != null && current == threadClock) {
                        slots[id] = null;
                    }
                }
            }
        }
    }

    private static void dispatch(int slot) {
        if (slot >= 0) {
            ThreadClock[] clocks = slots;
            if (slot < clocks.length) {
                ThreadClock threadClock = clocks[slot];
                if (threadClock != null) {
                    OnClockListener listener = threadClock.getListener();
                    if (listener != null) {
                        // This runs on the clock thread's looper, so the listeners of all clocks
                        // are called one at a time there.
                        if (listener.onClockArrived(threadClock)) {
                            postMessage(slot, threadClock.getInterval());
                        } else {
                            remove(threadClock);
                        }
                    }
                }
            }
        }
    }

    private static void ensureStarted() {
        synchronized (ThreadClock.class) {
            if (slots == null) {
                slots = new ThreadClock[32];
            }
            if (thread == null) {
                thread = new HandlerThread("base.clock.service");
            }
            if (!thread.isAlive()) {
                thread.start();
            }
            if (thread.isAlive() && handler == null) {
                handler = new Handler(thread.getLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        ThreadClock.dispatch(message.what);
                    }
                };
            }
        }
    }

    private static void postMessage(int slot, long delay) {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // A delay of zero or less posts at once; create with delay 0 fires right away, then
            // every interval.
            if (delay > 0) {
                currentHandler.sendEmptyMessageDelayed(slot, delay);
            } else {
                currentHandler.sendEmptyMessage(slot);
            }
        }
    }

    public static ThreadClock create(long interval, long delay, OnClockListener listener) {
        synchronized (ThreadClock.class) {
            ensureStarted();
            int i = 0;
            while (true) {
                ThreadClock[] clocks = slots;
                if (i >= clocks.length) {
                    // All 32 slots are taken, so create returns null and callers must check for
                    // it.
                    i = -1;
                    break;
                } else if (clocks[i] == null) {
                    break;
                } else {
                    i++;
                }
            }
            if (i < 0) {
                return null;
            }
            ThreadClock threadClock = new ThreadClock(i, interval, listener);
            slots[i] = threadClock;
            postMessage(i, delay);
            return threadClock;
        }
    }
}
