/*
 * Exposes one boolean from GlobalVariableAccess key 238, defaulting to false, unless
 * SwordSwitches.switches2 is set and SwordProxy returns a supported result for this getter.
 */
package ads

import app.user.GlobalVariableAccess
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object FeatureSwitch {
    /**
     * Nothing is cached: every read repeats the proxy check and the store lookup.
     */
    val isFeatureEnabled: Boolean
        get() {
            val result = if (SwordSwitches.switches2 != null) {
                val swordResult = SwordProxy.proxy0Arg(
                    this, 162130721336340L
                )
                if (swordResult.isSupported) {
                    swordResult.result as Boolean
                } else {
                    GlobalVariableAccess.getInstance().getBoolean(238, false)
                }
            } else {
                GlobalVariableAccess.getInstance().getBoolean(238, false)
            }
            return result
        }
}
