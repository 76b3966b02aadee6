/*
 * Decides whether the lyric 3D effect may be used. isLyricEffectEnable needs a logged-in user and
 * a limit flag read once from VipFeeCommonPreference and cached for the life of the object.
 * canUseEffect also needs the gated limited goods to be inside their time window.
 */
package app.vip2

import app.fee.quality.FeeQualityLimitedUtils
import app.belrivik.lormetec.VipFeeCommonPreference
import app.user.CommonEnvManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import kotlin.jvm.JvmStatic

object Fee3DEffectHelper {

    /**
     * Null means the preference has not been read yet; once set, it is never reloaded.
     */
    private var vip3dEffectEnable: Boolean? = null

    /**
     * 唱词特效功能开关
     */
    @JvmStatic
    fun isLyricEffectEnable(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 174487342431249L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The login check comes before the cache, so a logged-out call returns false without
        // filling vip3dEffectEnable.
        if (!CommonEnvManager.isLoggedIn()) return false
        if (vip3dEffectEnable == null) {
            // Read only on the first logged-in call; later preference changes are not seen in this
            // process.
            vip3dEffectEnable = VipFeeCommonPreference.getInstance().is3dEffectLimited
            Logger2.logForce(
                "Fee3DEffectLimitedHelper",
                "canLyricEffectEnable vip3dEffectEnable=$vip3dEffectEnable isAbHit=${vip3dEffectEnable} ,isV20=true"
            )
        }
        vip3dEffectEnable?.let {
            return it
        }
        return false
    }

    @JvmStatic
    fun canUseEffect(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 174491637398546L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val lyricEffectEnable = isLyricEffectEnable()
        //限时窗口期
        val goods = FeeQualityLimitedUtils.getGatedLimitedInfo()
        // With no gated limited goods, the time-window check counts as false.
        val inTimeWindow = goods?.isInTimeWindow() ?: false
        return lyricEffectEnable && inTimeWindow
    }
}
