/*
 * Decides how many reward-ad requests a task makes and whether free mode counts as active, using
 * the "load_count" parameter of an AB test. readLoadCount fetches that parameter once through
 * loadCountLazy, and getDefaultLoadCount hands out the cached value. getLoadCountForTask and
 * isFreeModeActive then compare it against fixed thresholds. Every method first calls SwordProxy
 * when SwordSwitches.switches2 is non-null, and it returns the proxied result instead whenever
 * that result reports isSupported.
 */
package app.reward

import android.text.TextUtils
import kotlin.lazy
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object FreeModeRewardUtil {

    /**
     * lazy runs readLoadCount on first access and keeps the value for the life of the object, so
     * later AB changes are not picked up.
     */
    private val loadCountLazy = lazy {
        readLoadCount()
    }

    @JvmStatic
    private fun readLoadCount(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 179250461233174L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val testValue = TmeABTestManager.getTestValue(
            "TMEAB0freemode0Tidudianji"
        )
        // A missing test value, missing params or a missing key all yield 0, which the callers
        // below treat as having no custom count.
        return testValue?.getMapParams()?.optInt("load_count") ?: 0
    }

    private fun getDefaultLoadCount(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 179237576331283L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return loadCountLazy.value
    }

    /**
     * 获取请求次数
     *
     * 任务类型为 5 且 freeModeRewardLoadCount 大于 0 时使用 freeModeRewardLoadCount，否则为 1。
     */
    @JvmStatic
    fun getLoadCountForTask(taskId: String?): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(taskId, null, 179241871298580L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // A null or empty taskId keeps 1. For a type-5 task, load_count 3 returns 3, while
        // load_count 0 returns 1. Any other task type returns 1.
        var loadCount = 1
        if (taskId != null && !TextUtils.isEmpty(taskId)) {
            DebugLog.logDebugPair(
                "FreeModeRewardUtil",
                "getLoadCount: taskId $taskId freeModeRewardLoadCount ${getDefaultLoadCount()}"
            )
            if (RewardAdHelper.getTaskType(taskId) == 5 &&
                getDefaultLoadCount() > 0
            ) {
                loadCount = getDefaultLoadCount()
            }
        }
        return loadCount
    }

    /**
     * 免流播放是否激活
     *
     * freeModeRewardLoadCount > 0 且 freeModeRewardLoadCount < 5 时返回 true
     */
    @JvmStatic
    fun isFreeModeActive(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 179246166265877L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Both ends are excluded: load_count 1 to 4 gives true, and 0 or 5 and above gives false.
        return getDefaultLoadCount() > 0 && getDefaultLoadCount() < 5
    }
}
