/*
 * Reports a config flag. When switches2 is set, a supported SwordProxy result wins. Otherwise
 * ConfigManager2's int must equal 1 with default 1, so a missing key gives true and 0 or 2 gives
 * false.
 */
package app.config2

import com.zaltatro.common.config.CommonConfigKeys
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2

object ConfigSwitch {
    fun isEnabled () : Boolean {
        // Sword 代理可接管此调用
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 186886913199632L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.FOLLOW_TOKEN_EXPIRE_TIPS_ENABLE, 1) == 1
    }
}
