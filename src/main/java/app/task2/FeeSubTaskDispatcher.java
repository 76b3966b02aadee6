/*
 * Runs RunnableTask objects through a WorkScheduler. dispatchTask queues each task as an
 * instruction with code 65537, handleInstruction casts it back and runs it, and cancelTasks drops
 * those still queued under that code. init must be called first, since dispatchTask and
 * cancelTasks do nothing while scheduler is null.
 */
package app.task2;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 在单独的工作线程上依次执行提交的任务
 */

public class FeeSubTaskDispatcher implements WorkScheduler.Callback {

    private WorkScheduler scheduler;

    /**
     *  初始化WorkScheduler.实例化给当前对象的scheduler处理指令队列
     */
    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535681206361138L).isSupported) {
            return;
        }
        // Registers this object as the callback, so queued instructions reach handleInstruction
        // below.
        this.scheduler = new WorkScheduler("FeeSubTaskDispatcher", (WorkScheduler.Callback) this);
    }
    @Override
    public boolean handleInstruction(WorkInstruction msg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 535685501328435L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int what = msg.what;
        // execute task
        switch (what) {
            case 65537: {
                try {
                    RunnableTask task = (RunnableTask) msg.obj;
                    task.run();
                } catch (Exception e) {
                    // Exceptions from a task are reported and swallowed, so they never propagate
                    // out of the handler.
                    DebugLog.reportException(e);
                }
            }
            break;
        }
        // Returns false for every code, including the one it handled.
        return false;
    }

    /**
     *  取消尚未执行的任务
     */
    public void cancelTasks() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 535694091263029L).isSupported) {
            return;
        }
        if (this.scheduler != null) {
            // Removes queued instructions that carry the task code 65537.
            this.scheduler.removeInstructions(65537);
        }
    }

    public void dispatchTask(RunnableTask task) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(task, this, 535689796295732L).isSupported) {
            return;
        }
        if (this.scheduler != null) {
            this.scheduler.obtainInstruction(65537, task).send();
        }
    }
}
