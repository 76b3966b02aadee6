/*
 * Asks the ICylevelMassifFeature service, found through ServiceLocator, whether the home listen
 * tab is showing for a given parent fragment.
 */
package app.nplayer.recommend

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import service.ServiceLocator

object HomeTabChecker {

    fun isHomeTabShowing(parentFragment: Any?): Boolean? {
        if (SwordSwitches.switches1 != null) { val p = SwordProxy.proxy1Arg(parentFragment, this, 2190433353229L); if (p.isSupported) return p.result as Boolean? }
        // Gives null when the service isn't found, so callers can choose their own fallback.
        return ServiceLocator.getService(ICylevelMassifFeature::class.java)
            ?.isHomeListenTabShowing(parentFragment)
    }
}
