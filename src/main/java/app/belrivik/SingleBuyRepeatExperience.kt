/*
 * Exposes a cached hit flag for A/B test TMEAB0huiyuan0danqurepeat and a lazily resolved
 * present-page URL. The URL comes from remote config, with a built-in fallback page. Both values
 * are computed at most once per process. isHit returns the cached flag unless a supported proxy
 * result overrides it on that call.
 */
package app.belrivik

import app.realtime.ConfigManager2
import kotlin.lazy
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 单曲购买重复体验实验
 */
object SingleBuyRepeatExperience {

    /**
     * The hit result is fixed after the first isHit call, including a false caused by an
     * exception.
     */
    private val hitLazy : Lazy<Boolean> = lazy { queryHit() }
    private val urlLazy : Lazy<String> = lazy { getPresentUrl() }

    private fun queryHit(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(null, 172808010193426L)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }
        try {
            val testValue = TmeABTestManager.getTestValue("TMEAB0huiyuan0danqurepeat")
            // Only type 1 counts as a hit. A missing test value, null params, a missing key
            // (default 0) or any other type all give false.
            return testValue?.getMapParams()?.optInt("type", 0) == 1
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("SingleBuyRepeatExperience", "isHit error: $e")
            }
            return false
        }
    }

    private fun getPresentUrl(): String {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(null, 172812305160723L)
            if (swordProxy.isSupported) return swordProxy.result as String
        }
        val configUrl = ConfigManager2.getInstance().getString(KGConfigKeys.songPresentH5)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SingleBuyRepeatExperience", "presentH5 is: $configUrl")
        }
        // A null or empty songPresentH5 value falls back to the built-in page URL.
        if (configUrl.isNullOrEmpty()) return "https://activity.musicapp.example/song/v-9e112d06/index.html?isHideTitleBar=1"
        return configUrl
    }

    /**
     * 是否命中单曲购买重复体验实验
     */
    fun isHit(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(this, 172790830323734L)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }
        return hitLazy.value
    }
}
