/*
 * Keeps an in-memory list of import-playlist sync tasks, each carrying a userId, taskId and
 * listId. Callers use it to ask whether a task id is pending and to drop tasks once a playlist
 * finishes syncing. hasTask matches on taskId alone, while markImportListSyncComplete removes
 * every entry whose userId and listId both match, via matchesTask. Each method first defers to
 * SwordProxy and uses its result when supported. The list starts as null, and both methods treat
 * null the same as empty.
 */
package com.zaltatro.framework.mymusic.cloudtool

import androidx.annotation.IntRange
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmField

/**
 * 导入歌单同步的跟踪器
 *
 * 用于跟踪和管理导入歌单的同步状态
 */
object ImportListSyncTracker {
    /**
     * Shared by hasTask and markImportListSyncComplete; it stays null until something assigns it.
     */
    private var tasks: MutableList<ImportTask>? = null

    /**
     * 导入歌单同步任务
     */
    open class ImportTask {
        @JvmField
        var userId: Long = 0

        @JvmField
        var taskId: Long = 0

        @JvmField
        var listId: Int = 0
    }


    /**
     * 检查是否存在指定任务ID的导入任务
     *
     * @param taskId 任务ID
     * @return 是否存在
     */
    fun hasTask(@IntRange(from = 0) taskId: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val fp = SwordProxy.proxy1Arg(taskId, this,
                164514428220951L)
            if (fp.isSupported) {
                return (fp.result as Boolean)
            }
        }
        // Copied into a local so the null check and the loop work on the same reference.
        val tasks = tasks
        if (tasks != null && tasks.isNotEmpty()) {
            for (importTask in tasks) {
                if (importTask.taskId == taskId) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * 从任务列表中移除完成的导入任务
     *
     * @param userId 用户ID
     * @param listId 歌单ID
     */
    fun markImportListSyncComplete(
        @IntRange(from = 0) userId: Long,
        @IntRange(from = 0) listId: Int,
    ) {
        if (SwordSwitches.switches2 != null) {
            val fp = SwordProxy.proxy2Arg(userId, listId, this,
                164505838286357L)
            if (fp.isSupported) {
                return
            }
        }
        DebugLog.logDebugPair(
            "dev_import", "setImportListSyncComplete userId=" + userId +
                    ", listId=" + listId,
        )

        // removeAll returns true when at least one entry matched, so needPrint records whether
        // anything was removed. Duplicate entries for the same user and list are all removed in
        // one call.
        var needPrint = false
        if (tasks != null) {
            needPrint = tasks!!.removeAll { task ->
                matchesTask(
                    userId,
                    listId,
                    task,
                )
            }
        }
        if (needPrint) {
            DebugLog.logDebugPair("dev_import", "remove OK !!!!  " + needPrint + " false ")
        }
    }

    /**
     * 检查任务是否匹配
     */
    private fun matchesTask(userId: Long, listId: Int, task: ImportTask): Boolean {
        if (SwordSwitches.switches2 != null) {
            val fp = SwordProxy.proxy3Arg(userId, listId, task,
                null,
                164523018156049L)
            if (fp.isSupported) {
                return (fp.result as Boolean)
            }
        }
        // Both ids must match and taskId is ignored, so entries with different task ids for the
        // same user and list count as the same task.
        return task.userId == userId && task.listId == listId
    }
}
