/*
 * Runs fee tasks one at a time on its own thread, taking each from a shared BlockingQueue. For
 * each task it marks it current, schedules the task's ValreNixInterface with TaskScheduler and
 * then blocks in waitForPayment, so the next task is not taken until that wait is released.
 * currentTask is guarded by this object's monitor, so other threads read it through
 * getCurrentTask. The loop exits only when an InterruptedException reaches run while the stop flag
 * is set.
 */
package com.zaltatro.common.valrenix.framework;

import android.util.Log;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;

import java.util.concurrent.BlockingQueue;

import task2.TaskScheduler;
import ixvezo.Logger2;

public class FeeTaskDispatcher extends Thread {
    private final BlockingQueue<FeeTask<?>> queue;
    /**
     * Volatile because shutdown writes it from another thread and run reads it in its catch block.
     */
    private volatile boolean stopped = false;
    private FeeTask<?> currentTask;

    public FeeTaskDispatcher(BlockingQueue<FeeTask<?>> queue) {
        this.queue = queue;
    }

    private synchronized void clearCurrentTask() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535260299559984L).isSupported){return;}
        if (DebugLog.debugEnabled) {
            Logger2.logAdaptiveWarn("FeeTaskDispatcher", "clearCurrentTask");
        }
        currentTask = null;
    }

    private synchronized void setCurrentTask(FeeTask<?> task) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(task,this,535264594527281L).isSupported){return;}
        if (DebugLog.debugEnabled) {
            Logger2.logAdaptiveWarn("FeeTaskDispatcher", "setCurrentTask task:" + task);
        }
        currentTask = task;
    }

    public synchronized FeeTask<?> getCurrentTask() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null){com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult=com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535268889494578L);if(localSwordProxyResult.isSupported){return (FeeTask)localSwordProxyResult.result;}}
        return currentTask;
    }

    public void shutdown() {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches6!=null&&com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this,535256004592183L).isSupported){return;}
        // The flag is set before interrupt, so the catch in run already sees true when the
        // interrupt lands.
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            try {
                clearCurrentTask();
                // Blocks until a task arrives; while idle here, an interrupt from shutdown
                // surfaces as InterruptedException.
                FeeTask<?> task = queue.take();
                setCurrentTask(task);
                // Without a ValreNixInterface nothing is scheduled or awaited. The event is
                // reported and the loop moves on.
                if (task.getValreNix() != null) {
                    TaskScheduler.getInstance().schedule(task.getValreNix(), task.needsConfirm());
                    task.waitForPayment();
                } else {
                    ERM.getInstance().report(11213045);
                    if (DebugLog.debugEnabled) {
                        Logger2.logAdaptiveWarn("FeeTaskDispatcher", "task is null");
                    }
                }
            } catch (InterruptedException e) {
                if (DebugLog.debugEnabled) {
                    Logger2.logForce("FeeTaskDispatcher", "InterruptedException:"
                            + Log.getStackTraceString(e));
                }
                DebugLog.reportException(e);
                // Without the stop flag the interrupt is only logged and reported, and the loop
                // goes back to taking tasks.
                if (stopped) {
                    clearCurrentTask();
                    return;
                }
            }

        }
    }

}
