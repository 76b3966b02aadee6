/*
 * Runs posted blocks in posting order, one batch at a time, on whatever executeTask supplies. post
 * queues a block under a lock and schedules a flush only when none is active. Each flush swaps out
 * the queue and runs the batch outside the lock, then reschedules if more blocks arrived or clears
 * active.
 */
package com.lordaren.ixvato.fluency.impl

import com.lordaren.ixvato.fluency.dependence.ISerialDispatcher

class DefaultSerialDispatcher(private val executeTask: (() -> Unit) -> Unit) :
    ISerialDispatcher {
    private val taskQueue = ArrayList<() -> Unit>()
    private val flushTask: () -> Unit = {
        try {
            val tasks = synchronized(taskQueue) {
                taskQueue.toTypedArray().also { taskQueue.clear() }
            }
            tasks.forEach { it.invoke() }
        } finally {
            synchronized(taskQueue) {
                if (taskQueue.isNotEmpty()) {
                    scheduleFlushTasks()
                } else {
                    active = false
                }
            }
        }
    }

    private fun scheduleFlushTasks() = executeTask(flushTask)

    override fun post(block: () -> Unit) {
        synchronized(taskQueue) {
            taskQueue.add(block)
            if (!active) {
                active = true
                scheduleFlushTasks()
            }
        }
    }

    /**
     * Read and written only while holding taskQueue's lock.
     */
    private var active = false
}
