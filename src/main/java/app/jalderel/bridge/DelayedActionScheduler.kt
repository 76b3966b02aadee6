package app.jalderel.bridge

import app.delayed.DelayedTaskScheduler

class DelayedActionScheduler {

    /** 当前延迟任务的ID */
    private var pendingTaskId: String? = null

    /**
     * 调度延迟任务
     * @param pagerId 页面ID
     * @param delayMs 延迟毫秒数
     * @param action 延迟执行的任务
     */
    fun schedule(pagerId: String, delayMs: Int, action: () -> Unit) {
        // 取消之前的任务
        cancel()

        // 调度新的延迟任务
        pendingTaskId = DelayedTaskScheduler.schedule(pagerId , delayMs ) {
            // 执行任务
            action()
            // 清除任务引用
            pendingTaskId = null
        }
    }

    /**
     * 取消当前调度的任务
     */
    fun cancel() {
        pendingTaskId?.let {
            // 取消延迟任务
            DelayedTaskScheduler.cancel(it)
            // 清除任务引用
            pendingTaskId = null
        }
    }
}
