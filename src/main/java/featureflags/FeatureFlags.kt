package featureflags

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object FeatureFlags {
    fun isFeatureOn(): Boolean {
        // A registered patch may supply the result instead of the default below.
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 149361783374871L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With no patch applied, or one that declines the call, the feature stays off.
        return false
    }
}
