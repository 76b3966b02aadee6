/*
 * Hands each task to TaskExecutor without regard to taskType; any exception or error the task
 * throws is caught and discarded.
 */
package app.runtime

import com.zaltatro.common.utils.TaskExecutor
import com.tencent.raft.standard.task.IRTask

internal class RaftTaskStarter : IRTask {

    override fun startTask(
        taskType: IRTask.TaskType,
        task: IRTask.Task
    ) {
        TaskExecutor.execute {
            runTaskSafely(task)
        }
    }

    private fun runTaskSafely(task: IRTask.Task) {
        runCatching {
            task.run()
        }
    }
}
