/*
 * Provides IMultiTaskService with plain JDK executors and a main-thread Handler. postOnQueue runs
 * every task at once on a growable pool of named worker threads. postDelayed runs tasks on the
 * Android main thread. tryPost tries to take a task out of the worker pool's queue before it
 * starts.
 */
package app.multitask;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.zaltatro.fanxing.allinone.base.famultitask.service.IMultiTaskService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;

public class DowngradedMultiTaskService implements IMultiTaskService {

    private final ExecutorService cachedExecutor;
    private final ScheduledExecutorService scheduledExecutor;
    private final Handler mainHandler;
    private final Map<Runnable, Pair<Runnable, ScheduledFuture>> pendingTasks;

    public DowngradedMultiTaskService() {
        // A cached pool creates threads on demand and reuses idle ones, so there is no upper bound
        // on the number of concurrent workers.
        this.cachedExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("FAMultiTask-Downgraded-Worker"));
        this.scheduledExecutor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("FAMultiTask-Downgraded-Scheduled"));
        // Bound to the main looper, so tasks posted through postDelayed run on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingTasks = new ArrayMap<>();
    }

    @Override
    public boolean tryPost(Runnable task) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, this, 602918920382001L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Executors.newCachedThreadPool returns a ThreadPoolExecutor, so this branch is taken.
        // remove returns true only for a task that is still queued and not yet running.
        if (cachedExecutor instanceof ThreadPoolExecutor) {
            return ((ThreadPoolExecutor) cachedExecutor).remove(task);
        }
        return false;
    }

    @Override
    public void postOnQueue(int queue, int priority, Runnable task) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(queue, priority, task, this, 602906035479606L).isSupported) {
            return;
        }
        // The queue and priority arguments have no effect here.
        cachedExecutor.execute(task);
    }

    @Override
    public void postDelayed(Runnable task, long delayMillis) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(task, delayMillis, this, 602914625414704L).isSupported) {
            return;
        }
        // A zero or negative delay is still posted asynchronously to the main thread, never run
        // inline.
        if (delayMillis <= 0) {
            mainHandler.post(task);
        } else {
            mainHandler.postDelayed(task, delayMillis);
        }
    }
}
