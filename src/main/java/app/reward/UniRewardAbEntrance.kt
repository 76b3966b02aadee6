/*
 * Decides whether the unified reward entry is enabled. Free mode must not report false, and source
 * 13 must pass UniRewardPosIdUtils.canUseUniReward. It also holds a lazily read "d9open" AB
 * parameter, which readD9Open fetches once and logs. Each method gives SwordProxy the first chance
 * to supply the result.
 */
package app.reward

import kotlin.lazy
import app.freemode.RewardAdObleVelUtils
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 求福利-统一接入 统一入口判断
 */
object UniRewardAbEntrance {

    private val dataLock = Any()

    private val stateLock = Any()

    private var cachedState: Int = -1

    /**
     * AB 实验 d9open 参数
     */
    private val d9OpenLazy = lazy {
        // readD9Open runs only on the first access to d9OpenLazy, and its result is then fixed.
        readD9Open()
    }

    @JvmStatic
    private fun readD9Open(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 179048597767191L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val testValue = TmeABTestManager.getTestValue(
            "tmeab0freemode0effect0d9"
        )
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "${"UniRewardAbEntrance"}_log",
                "${"tmeab0freemode0effect0d9"},tmeABTestValue:${testValue}}"
            )
        }
        val sourceidValue: Int? = testValue?.getMapParams()?.optInt(
            "d9open", 0
        )
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "${"UniRewardAbEntrance"}_log",
                "sourceid,Value:$sourceidValue}"
            )
        }
        return sourceidValue ?: 0
    }

    /**
     * 免费模式开启且来源 13 可使用统一接入时返回 true
     */
    fun isUniRewardEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 179035712865300L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Any result other than false goes on to the whitelist check for source 13, so a false
        // free-mode flag alone disables the entry.
        if (RewardAdObleVelUtils.isFreeModeEnabled() == false) {
            return false
        } else {
            return UniRewardPosIdUtils.canUseUniReward(13)
        }
    }

}
