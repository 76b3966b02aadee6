/*
 * Holds one shared checker and one shared blocker that meet through global integer variable 1021.
 * The blocker writes 1 or 0 there, and the checker reports an interruption only when that value is
 * 1 and two earlier gates pass. getChecker and getBlocker hand out the same instances on every
 * call.
 */
package app.freemode2

import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import app.user.GlobalVariableAccess
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog

object ObleVelInterruptionHelper {

    private val checker = InterruptionChecker()
    private val blocker = ForegroundBlocker()

    @JvmStatic
    fun getChecker() = checker

    @JvmStatic
    fun getBlocker() = blocker

    class InterruptionChecker {
        private val globalModeConfigKey =
            ConfigKey("listen.switchparam.global_mode_function_v2")

        var lastCheckTime: Long = -1L
            private set

        fun shouldInterrupt(): Boolean {
            // The gates run in order and each returns false early: first a user for whom
            // isUnicomUser is true, then a global mode config of exactly -1; any other config
            // value, 0 included, lets the check reach variable 1021.
            val unicom = CommonEnvManager.isUnicomUser()
            if (unicom) {
                if (DebugLog.isAnyLogEnabled) {
                    DebugLog.logDebugPair(
                        "ObleVelInteruptionHelper.log",
                        "用户是会员，不开"
                    )
                }
                return false
            }

            val configInt =
                ConfigManager2.getInstance().getConfigInt(globalModeConfigKey)

            if (configInt == -1) {
                if (DebugLog.isAnyLogEnabled) {
                    DebugLog.logDebugPair(
                        "ObleVelInteruptionHelper.log",
                        "总开关未开，key【listen.switchparam.global_mode_function】"
                    )
                }
                return false
            }


            // 全局变量 1021 保存前台阻断开关，默认 0
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair(
                    "ObleVelInteruptionHelper.log",
                    "获取的值:" + GlobalVariableAccess.getInstance()
                        .getInt(1021, 0)
                )
            }
            val result = GlobalVariableAccess.getInstance()
                .getInt(1021, 0) == 1

            return result
        }
    }

    class ForegroundBlocker {
        fun setForegroundBlocked(open: Boolean) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair(
                    "ObleVelInteruptionHelper.log",
                    "前台设置阻断：$open"
                )
            }
            // The write is locked on this blocker instance, which serialises concurrent setters;
            // the checker reads the variable without taking this lock.
            synchronized(this@ForegroundBlocker) {
                GlobalVariableAccess.getInstance()
                    .setInt(
                        1021,
                        if (open) 1 else 0
                    )
            }
        }
    }
}
