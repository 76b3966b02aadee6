/*
 * Exposes a cached on/off flag taken from the vipSendParamsGlobalPayEnable config, plus the
 * constant key "vip_user_type". isVipUserTypeEnabled and readVipUserFlag return the same lazily
 * computed value.
 */
package app.belrivik

import com.zaltatro.android.app.config.KGConfigKeysBase
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2

object VipUserTypeConfig {
    private val vipUserTypeKey = "vip_user_type"
    private val vipUserLazy: Lazy<Boolean> = lazy { computeVipUserFlag() }

    private fun computeVipUserFlag(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(null, 173344881113111L)
            if (sword.isSupported) {
                return sword.result as Boolean
            }
        }
        // A missing config counts as 1, so the flag defaults to on. Any other value, such as 0 or
        // 2, turns it off.
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.vipSendParamsGlobalPayEnable, 1) == 1
    }

    fun isVipUserTypeEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(this, 173336291178517L)
            if (sword.isSupported) {
                return sword.result as Boolean
            }
        }
        // Goes through readVipUserFlag, so both public checks share one cached value.
        return readVipUserFlag()
    }

    fun getVipUserTypeKey(): String {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(this, 173331996211220L)
            if (sword.isSupported) {
                return sword.result as String
            }
        }
        return vipUserTypeKey
    }

    fun readVipUserFlag(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy0Arg(this, 173340586145814L)
            if (sword.isSupported) {
                return sword.result as Boolean
            }
        }
        // The first call reads the config. Later calls reuse that value for the life of the
        // process, even if the config changes.
        return vipUserLazy.value
    }
}
