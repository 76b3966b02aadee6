/*
 * Runs each submitted task on the shared TaskRunner executor and ignores taskType. Any Throwable
 * the task throws is logged and does not escape the worker.
 */
package galderel

import app.taskrunner.TaskRunner
import com.tencent.raft.standard.task.IRTask
import resource.ResourceLog

class GaldeRelTaskExecutor : IRTask {

    override fun startTask(taskType: IRTask.TaskType, task: IRTask.Task) {
        TaskRunner.getExecutor().submit(object : Runnable {
            override fun run() {
                try {
                    task.run()
                } catch (throwable: Throwable) {
                    ResourceLog.logError("GaldeRel_DefaultTaskExecutor", "executeTask err", throwable)
                }
            }
        })
    }

}
