package com.zaltatro.framework.valrenix.freelistenall

import app.belrivik.lormetec.VipFeeCommonPreference
import com.google.gson.Gson
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllQualificationResult
import garrinia.ObleVelAllProtocol
import java.util.concurrent.TimeUnit

/**
 * Free-listen-all ("global play") state of the foreground process: the qualification the server
 * last answered (its tasks, user status, global blocking) and the expiry of the listening time,
 * in seconds. Nothing is granted without a server answer: with no qualification there are no
 * tasks and the mode is off, and with no expiry there is no time left.
 */
object ObleVelAllManager {

    private const val TASK_ALL_DAY = "GPayAllDay"
    private const val TASK_HIGH_POTENTIAL = "HighPotential"
    private const val TASK_LOW_POTENTIAL = "LowPotential"
    private const val TASK_RETENTION = "Retention"
    private const val TASK_TODAY_VIDEO = "TodayVideoTask"

    @Volatile
    private var qualification: ObleVelAllQualificationResult? = null

    // Seconds; starts from what ObleVelAllUtils.saveExpireTime2 last stored.
    @Volatile
    private var expireTimeSeconds: Long = VipFeeCommonPreference.getInstance().obleVelAllExpireTime

    @Volatile
    private var lastExpireTimeSeconds: Long = 0

    @Volatile
    private var needShowExpiredDialog = false

    @Volatile
    private var allDayUnlocked = false

    private fun tasks(): List<ObleVelAllQualificationResult.Data.Tasks> =
        qualification?.data?.tasks ?: emptyList()

    private fun hasTaskOf(prefix: String): Boolean = tasks().any { it.id.startsWith(prefix) }

    private fun hasAvailableTaskOf(prefix: String): Boolean =
        tasks().any { it.id.startsWith(prefix) && it.count > 0 }

    @JvmStatic
    fun getExpireTime(): Long = expireTimeSeconds

    @JvmStatic
    fun setExpireTime(expireTime: Long) {
        expireTimeSeconds = expireTime
    }

    @JvmStatic
    fun setLastExpireTime(expireTime: Long) {
        lastExpireTimeSeconds = expireTime
    }

    @JvmStatic
    fun setNeedShowExpiredDialog(need: Boolean) {
        needShowExpiredDialog = need
    }

    /** The expiry held now, in seconds (read before a reward stores the new one). */
    @JvmStatic
    fun getRewardStatus(): Int = expireTimeSeconds.toInt()

    /**
     * Whether the user is in free-listen-all mode: the server's last qualification said so
     * (user_status 1); with [checkTime] the listening time must also not have run out.
     */
    @JvmStatic
    fun isRewardAdObleVel(checkTime: Boolean): Boolean {
        val data = qualification?.data ?: return false
        if (data.user_status != 1) {
            return false
        }
        return !checkTime || TimeUnit.MILLISECONDS.toSeconds(SystemUtils.getServerTime()) < expireTimeSeconds
    }

    /** The mode as sent to H5 pages: 1 in free-listen-all mode, else 0. */
    @JvmStatic
    fun getDataForH5(): Int = if (isRewardAdObleVel(false)) 1 else 0

    /** The mode with time left, as sent to H5 pages: 1 in the mode with time left, else 0. */
    @JvmStatic
    fun getDataForH5Freq(): Int = if (isRewardAdObleVel(true)) 1 else 0

    val isGlobalBlocking: Boolean
        get() = qualification?.data?.is_global_blocking ?: false

    @JvmStatic
    fun findTaskById(id: String?): ObleVelAllQualificationResult.Data.Tasks? =
        tasks().firstOrNull { it.id == id }

    @JvmStatic
    fun isTaskAvailable(id: String?): Boolean = (findTaskById(id)?.count ?: 0) > 0

    @JvmStatic
    fun getTaskDurationById(id: String?): Long = findTaskById(id)?.duration ?: 0L

    @JvmStatic
    fun isTodayVideoTaskEnabled(): Boolean = isTaskAvailable(TASK_TODAY_VIDEO)

    @JvmStatic
    fun hasAllDayTask(): Boolean = hasTaskOf(TASK_ALL_DAY)

    @JvmStatic
    fun getAllDayRewarded(): Boolean? = allDayUnlocked

    @JvmStatic
    fun setAllDayUnlocked(unlocked: Boolean) {
        allDayUnlocked = unlocked
    }

    @JvmStatic
    fun hasRetentionTask(): Boolean = hasTaskOf(TASK_RETENTION)

    @JvmStatic
    fun hasHighPotentialTask(): Boolean = hasTaskOf(TASK_HIGH_POTENTIAL)

    @JvmStatic
    fun hasLowPotentialTask(): Boolean = hasTaskOf(TASK_LOW_POTENTIAL)

    @JvmStatic
    fun isLowPotentialAvailable(): Boolean = hasAvailableTaskOf(TASK_LOW_POTENTIAL)

    @JvmStatic
    fun hasPotentialAvailable(): Boolean =
        hasAvailableTaskOf(TASK_HIGH_POTENTIAL) || hasAvailableTaskOf(TASK_LOW_POTENTIAL)

    /** The last qualification answer as JSON, handed on to the reward video; null before one came. */
    @JvmStatic
    fun getQualificationRawData(): String? = qualification?.let { Gson().toJson(it) }

    /** A rewarded task was used once: one fewer left until the server's next answer. */
    @JvmStatic
    fun updateTask(task: ObleVelAllQualificationResult.Data.Tasks?) {
        val held = findTaskById(task?.id) ?: return
        if (held.count > 0) {
            held.count--
        }
    }

    /** Asks the server again for the qualification, off the calling thread. */
    @JvmStatic
    fun requestQualificationRetry(reason: Int, task: ObleVelAllQualificationResult.Data.Tasks?) {
        logDebug("requestQualificationRetry reason:$reason task:${task?.id}")
        ThreadUtils2.runInBackground {
            val result = ObleVelAllProtocol.queryModeQualification()?.result
            // Only a successful answer replaces the held one.
            if (result != null && result.status == 1) {
                qualification = result
                VipFeeCommonPreference.getInstance()
                    .setObleVelAllModeStatus(isRewardAdObleVel(false), "qualification")
            }
        }
    }

    @JvmStatic
    fun logTaskType(timestamp: Long, task: String?) {
        logDebug("task rewarded: $task at $timestamp, expire:$expireTimeSeconds last:$lastExpireTimeSeconds showExpired:$needShowExpiredDialog")
    }

    private fun logDebug(msg: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ObleVelAllManager", msg)
        }
    }
}
