/*
 * Static shortcuts that hand a Runnable to the MultiTaskManager singleton in different ways: a
 * try-post, a queue chosen by type, fixed queues, or a post with zero delay. Each method first
 * lets SwordProxy answer and, if it does, skips the manager call; in that case submit returns the
 * hook's Boolean instead.
 */
package task.runner;

import androidx.collection.ArrayMap;

import app.multitask.MultiTaskManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TaskRunner {
    private static final Map<String, WeakReference<Object>> refCache = new ArrayMap();

    public static boolean submit(Runnable task) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(task, null, 602571028025904L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        // The Boolean from tryPost is passed straight back to the caller.
        return MultiTaskManager.getInstance().tryPost(task);
    }

    public static void submitWithType(int type, Runnable task) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(Integer.valueOf(type), task, null, 602558143123509L);
            if (r.isSupported) {
                return;
            }
        }
        // The first argument stays 2; only the second one varies with type.
        MultiTaskManager.getInstance().postOnQueue(2, type, task);
    }

    public static void submitBackground(Runnable task) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(task, null, 602553848156212L);
            if (r.isSupported) {
                return;
            }
        }
        // Same manager call as submitWithType(2, task).
        MultiTaskManager.getInstance().postOnQueue(2, 2, task);
    }

    public static void postNow(Runnable task) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(task, null, 602579617960498L);
            if (r.isSupported) {
                return;
            }
        }
        MultiTaskManager.getInstance().postDelayed(task, 0L);
    }

    public static void submitSerial(Runnable task) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(task, null, 602545258221618L);
            if (r.isSupported) {
                return;
            }
        }
        // Differs from submitBackground only in its first argument, 1 instead of 2.
        MultiTaskManager.getInstance().postOnQueue(1, 2, task);
    }
}
