/*
 * Holds two ad-banner boolean flags in a singleton object. Each read first checks
 * SwordSwitches.switches2; when it is set, SwordProxy is asked with a fixed id, and a supported
 * result replaces the local value. Two lazy holders compute their value once from ConfigManager2
 * integer keys, counting exactly 1 as true. The public getters isFeatureOne and isFeatureTwo
 * instead return the private fields featureOne and featureTwo, which start false. hasAutoBanner
 * and hasTmeAdBanner forward to those getters.
 */
package ads

import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object FeatureFlags {
    /** Java and Kotlin callers reach the object as FeatureFlags.instance. */
    @JvmField
    val instance: FeatureFlags = this

    /**
     * Computed on the first read of value and then kept; Kotlin's default lazy mode is
     * synchronized, so loadFeatureOne runs at most once even with concurrent readers.
     */
    private val lazyFeatureOne = lazy(
        { loadFeatureOne() }
    )

    private val lazyFeatureTwo = lazy(
        { loadFeatureTwo() }
    )

    /**
     * Both fallback branches do the same config read: a stored 1 gives true, while 0, 2 or any
     * other integer gives false; the proxy is asked only when switches2 is non-null.
     */
    private fun loadFeatureOne(): Boolean {
        val result = if (SwordSwitches.switches2 != null) {
            val swordResult = SwordProxy.proxy0Arg(null, 162242390487574L)
            if (swordResult.isSupported) {
                swordResult.result as Boolean
            } else {
                ConfigManager2.getInstance().getInt(
                    KGConfigKeysBase.AdBannerIncompatible
                ) == 1
            }
        } else {
            ConfigManager2.getInstance().getInt(KGConfigKeysBase.AdBannerIncompatible) == 1
        }
        return result
    }

    /**
     * Same shape as loadFeatureOne but reads TopAdBannerIncompatible under a different proxy id.
     */
    private fun loadFeatureTwo(): Boolean {
        val result = if (SwordSwitches.switches2 != null) {
            val swordResult = SwordProxy.proxy0Arg(null, 162246685454871L)
            if (swordResult.isSupported) {
                swordResult.result as Boolean
            } else {
                ConfigManager2.getInstance().getInt(
                    KGConfigKeysBase.TopAdBannerIncompatible
                ) == 1
            }
        } else {
            ConfigManager2.getInstance().getInt(KGConfigKeysBase.TopAdBannerIncompatible) == 1
        }
        return result
    }

    /**
     * Both start false and are what the getters return whenever the proxy is absent or does not
     * report the call as supported.
     */
    private var featureOne = false
    private var featureTwo = false

    private var cache = HashMap<String, Boolean>()

    /**
     * Unlike the loaders, this passes the object itself as the proxy receiver.
     */
    val isFeatureOne: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 162173671009814L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return this.featureOne
        }

    val isFeatureTwo: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 162182260944912L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return this.featureTwo
        }

    /** Whether the auto ad banner is up: the featureOne flag (AdBannerIncompatible side). */
    fun hasAutoBanner(): Boolean = isFeatureOne

    /** Whether the top (TME) ad banner is up: the featureTwo flag (TopAdBannerIncompatible side). */
    fun hasTmeAdBanner(): Boolean = isFeatureTwo
}
