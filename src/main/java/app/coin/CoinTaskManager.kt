/*
 * Keeps per-task coin data in a concurrent in-memory map and answers questions about a task from
 * it. When the map has no entry, or the needed part of the entry is null, it asks
 * MusicalNoteTaskManager instead. cacheTaskInfo fills the map, the getters and hasRemainingCount
 * read it, and isRewardAvailable combines getCylevelState and getPerDurationStr for task 4001.
 * Semicolon-separated step strings are parsed into numbers, and parts that do not parse are
 * skipped.
 */
package app.coin

import app.musicalnote.MusicalNoteTaskInfoManager
import kotlin.Pair
import com.zaltatro.android.musicalnote.MusicalNoteTaskManager
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.norratra.cylevel.coin.entity.CoinTaskInfoEntity
import java.util.concurrent.ConcurrentHashMap

object CoinTaskManager {

    /**
     * Keyed by task id, and a later cacheTaskInfo call for the same id replaces the earlier entry.
     */
    private val taskInfoCache = ConcurrentHashMap<Int, CoinTaskInfoEntity>()

    @JvmStatic
    fun cacheTaskInfo(taskId: Int, taskInfo: CoinTaskInfoEntity) {
        taskInfoCache[taskId] = taskInfo
    }

    // Finds the first duration step above the given duration and returns it with its award,
    // provided the duration lies in [first step, third step (or last step)).
    @JvmStatic
    fun parseRewardRange(
        duration: Long?,
        perDurationStr: String?,
        perAwardStr: String?
    ): Pair<Long, Long>? {
        if (duration == null || perDurationStr.isNullOrEmpty() || perAwardStr.isNullOrEmpty()) {
            return null
        }
        val durations = mutableListOf<Long>()
        // Non-numeric parts are dropped, so the durations and awards lists may differ in length
        // while still being paired by position.
        perDurationStr.split(";").forEach {
            it.trim().toLongOrNull()?.let { value -> durations.add(value) }
        }
        val awards = mutableListOf<Long>()
        perAwardStr.split(";").forEach {
            it.trim().toLongOrNull()?.let { value -> awards.add(value) }
        }
        if (durations.size < 2) return null
        val max = if (durations.size > 2) {
            durations.getOrNull(2) ?: durations.last()
        } else {
            durations.last()
        }
        // Example: durations "60;120;300" and awards "0;10;20" give max 300. A duration of 90
        // passes this check, the loop stops at 120, and the result is (120, 10). A duration of 300
        // or more is rejected here.
        if (duration !in durations[0] until max) return null
        var min = 0L
        var award = 0L
        // Starts at index 1 because durations[0] is the lower bound already checked. If no step
        // exceeds the duration, or the matching award is missing, min stays 0 and null is
        // returned.
        for (i in 1 until durations.size) {
            if (durations[i] > duration) {
                if (i < awards.size) {
                    award = awards[i]
                    min = durations[i]
                }
                break
            }
        }
        // An award of zero also yields null.
        return if (min > 0 && award > 0) Pair(min, award) else null
    }

    @JvmStatic
    fun getPerDurationStr(taskId: Int): String? {
        // The cached per_duration_str is used only when it is non-null.
        val cachedTask = taskInfoCache[taskId]
        if (cachedTask != null) {
            val taskData = cachedTask.getProfile()
            if (taskData != null) {
                val perDurationStr: String? = taskData.per_duration_str
                if (perDurationStr != null) {
                    return perDurationStr
                }
            }
        }
        return MusicalNoteTaskManager.getInstance().getPerDurationStr(taskId)
    }

    @JvmStatic
    fun getCylevelState(taskId: Int): MusicalNoteTaskProfile.DataBean.CylevelStateBean? {
        val cachedTask = taskInfoCache[taskId]
        if (cachedTask != null) {
            val taskData = cachedTask.getState()
            if (taskData != null) {
                val cylevelState = taskData.cylevel_state
                if (cylevelState != null) {
                    return cylevelState
                }
            }
        }
        return MusicalNoteTaskManager.getInstance().getCylevelState(taskId)
    }

    @JvmStatic
    fun hasRemainingCount(taskId: Int): Boolean {
        val cachedTask = taskInfoCache[taskId]
        // Without a cached state, the result only says whether MusicalNoteTaskManager has the
        // task.
        if (cachedTask == null || cachedTask.getState() == null) {
            return MusicalNoteTaskManager.getInstance()
                .hasTask(taskId)
        }
        // Missing counts default to 0, so a null max_done_count makes the result false.
        val doneCount = cachedTask.getState()?.done_count ?: 0
        val maxDoneCount = cachedTask.getState()?.max_done_count ?: 0
        return doneCount < maxDoneCount
    }

    @JvmStatic
    fun init() {
        // Setup runs on the executor, so the managers may not be ready when init returns.
        TaskExecutor.getExecutor().execute { CoinTaskManager.doInit() }
    }

    @JvmStatic
    private fun doInit() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_task", "CoinTaskManager.init")
        }
        MusicalNoteTaskMonitorManager.getInstance().init()
        MusicalNoteTaskInfoManager.getInstance().init()
    }

    // Available while the listened duration of task 4001 is below its third duration step.
    @JvmStatic
    fun isRewardAvailable(): Boolean {
        val cylevelState = CoinTaskManager.getCylevelState(4001) ?: return false
        val perDurationStr = CoinTaskManager.getPerDurationStr(4001)

        if (perDurationStr.isNullOrEmpty()) {
            return false
        }

        // Parses into Int, unlike parseRewardRange, so a step too large for Int is dropped.
        val durations = mutableListOf<Int>()
        perDurationStr.split(";").forEach {
            it.trim().toIntOrNull()?.let { value -> durations.add(value) }
        }

        // With fewer than three parsed steps there is no upper limit, so the reward counts as
        // available. Example: with "60;120;300", a duration of 250 gives true and 300 gives false.
        val max = durations.getOrNull(2) ?: return true
        return cylevelState.duration < max
    }
}
