package app.taskrunner

import com.tencent.raft.standard.task.IRTask
import taskcenter.TaskPriority

/**
 * Turns TaskRunner's work into task-center tasks: a task runs the block under the given name
 * (the running thread carries it while the block runs, and gets its own name back after).
 */
internal object ChannelHelper {

    /** The thread priority a task of this priority runs with. */
    fun toChannelPriority(priority: TaskPriority): Int = when (priority) {
        TaskPriority.Normal -> Thread.NORM_PRIORITY
    }

    fun createTask(runnable: () -> Unit, name: String, channelPriority: Int): IRTask.Task =
        IRTask.Task {
            val thread = Thread.currentThread()
            val oldName = thread.name
            val oldPriority = thread.priority
            thread.name = name
            thread.priority = channelPriority
            try {
                runnable()
            } finally {
                thread.name = oldName
                thread.priority = oldPriority
            }
        }
}
