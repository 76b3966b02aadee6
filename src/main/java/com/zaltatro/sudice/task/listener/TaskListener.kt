/*
 * Has one method per TaskState value except IDLE, and each method receives the affected ArkUnit.
 */
package com.zaltatro.sudice.task.listener

import ark.ArkUnit

/**
 * TaskListener
 *
 * Task--运行状态监听回调
 */
interface TaskListener {
    
    fun onTaskStart(task: ArkUnit)
    
    fun onTaskRunning(task:ArkUnit)
    
    fun onTaskFinished(task:ArkUnit)
    
    fun onTaskRelease(task:ArkUnit)
    
}
