/*
 * Decides per account and per day whether the first_launch flag sent with a mode recommend request
 * is "1" or "0", and records the day once a request has succeeded. Both public methods go through
 * needsSend, which compares today's date with the date stored in CylevelPrefs under an
 * account-specific key; markSent writes today's date there. Callers read the flag before sending
 * and mark only after success, so a failed request leaves the day pending and the next request
 * still carries "1".
 */
package app.playmode

import com.zaltatro.common.utils.DateUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.setting.operator.CylevelPrefs
import app.user.CommonEnvManager

/**
 * 首次启动上报标记管理器
 *
 * 通过 resolveFirstLaunch() 获取 first_launch 值，调用方自行填入请求参数。
 */
object FirstLaunchTracker {

    /**
     * Recomputed on every access, so switching accounts between resolve and mark changes the key;
     * every user id below 1 shares one guest key.
     */
    private val firstLaunchKey: String
        get() {
            val userId = CommonEnvManager.getUserId()
            val identity = if (userId >= 1) userId.toString() else "guest"
            return "RECOMMEND_FIRST_LAUNCH_DATE__$identity"
        }

    private fun markSent() {
        val key = firstLaunchKey
        val date = DateUtils2.getTodayDate()
        CylevelPrefs.instance.putString(key, date)
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "log.cylevel.play",
                "first_launch markSent, key=$key, date=$date"
            )
        }
    }

    private fun needsSend(): Boolean {
        val key = firstLaunchKey
        val today = DateUtils2.getTodayDate()
        val lastDate = CylevelPrefs.instance.getString(key, null)
        // A missing entry (null) never equals today, so a new install or a new account yields
        // true.
        val r = lastDate != today
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "log.cylevel.play",
                "first_launch shouldSend=$r, key=$key, savedDate=$lastDate, curDate=$today"
            )
        }
        return r
    }

    /** 仅在请求成功后调用，若当天尚未发送则将当天标记为已发送 */
    fun markSentIfPending() {
        if (!needsSend()) return
        markSent()
    }

    /**
     * 获取 first_launch 值（非副作用）
     * 仅当当前账号当天未发送过时返回 "1"，否则返回 "0"。
     * 真正标记动作在网络请求成功后由 markSentIfPending() 触发。
     */
    fun resolveFirstLaunch(): String {
        if (!needsSend()) {
            // 当前账号当天已发送过，返回 0
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.cylevel.play",
                    "first_launch resolve=0, already sent today for current identity"
                )
            }
            return "0"
        }

        // 当前账号当天未发送过，返回 1
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "log.cylevel.play",
                "first_launch resolve=1, pending mark until request success"
            )
        }
        return "1"
    }
}
