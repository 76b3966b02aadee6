/*
 * Decides whether the ad-reward membership popup may appear automatically and whether
 * auto-activation is allowed. It combines AdVipConfig A/B values with flags and counters in
 * VipCommonFeePreference. isAutoActivePopup enforces a per-day cap, reading an exposure time and
 * count that AdVipJumpUtils writes when the dialog closes. Each method returns a supported
 * SwordProxy result instead when one is available.
 */
package app.belrivik

import app.account3.BelriVikStateUtils
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import valbenia.timeout.VipCommonFeePreference
import ixvezo.Logger2
import kotlin.jvm.JvmStatic

object AdVipUtils {

    /**
     * 是否可以自动化激活
     *
     */
    @JvmStatic
    fun canAutoActive(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(null, 173430780460563L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // Both the A/B button_auto value and the stored trigger flag must be set.
        return AdVipConfig.isButtonAuto && VipCommonFeePreference.getInstance().isAdAutoActiveTrigger
    }

    /**
     * 是否展示播放页主动弹窗
     * @return true 展示，false 不展示
     */

    @JvmStatic
    fun isAutoActivePopup(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(null, 173426485493266L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // Accounts that do not need activation never get the popup, whatever the config says.
        if (!BelriVikStateUtils.needAdVipActive()) {
            Logger2.logAdaptiveWarn("AdVipUtils", "isAdVipAutoActivePopup no need active")
            return false
        }
        val trigger = AdVipConfig.isPlayPageOpen && VipCommonFeePreference.getInstance().isAdAutoActiveTrigger
        Logger2.logAdaptiveWarn("AdVipUtils", "isAdVipAutoActivePopup trigger: $trigger")
        if (trigger) {
            val pre = VipCommonFeePreference.getInstance().adAutoActiveExposeTime
            // An exposure time of 0 means no exposure has been recorded yet, so the popup is
            // allowed.
            if (pre == 0L) {
                Logger2.logForce("AdVipUtils", "isAdVipAutoActivePopup trigger first time")
                return true
            } else if (!MsgTimeUtils.isToday(pre)) {
                Logger2.logForce("AdVipUtils", "isAdVipAutoActivePopup trigger not today pre: $pre")
                VipCommonFeePreference.getInstance().clearAdAutoActiveExposeTime()
                VipCommonFeePreference.getInstance().clearAdAutoActiveTimes()
                return true
            } else {
                val maxTimes = AdVipConfig.playTimesLimit
                val times = VipCommonFeePreference.getInstance().adAutoActiveTimes
                // Example: with playTimesLimit 1, the first exposure today makes times 1. Then 1 <
                // 1 fails, so no further popup is shown until the date changes.
                if (times < maxTimes) {
                    Logger2.logForce("AdVipUtils", "isAdVipAutoActivePopup trigger times $times, max: $maxTimes")
                    return true
                } else {
                    Logger2.logAdaptiveWarn("AdVipUtils", "isAdVipAutoActivePopup pre: $pre, max: $maxTimes, times: $times")
                    return false
                }
            }
        } else {
            return false
        }
    }

    /**
     * Eligible only when VipEvent.canRequestForAdVip returns 0; any other code means not eligible.
     */
    fun isAdEligible(wrapper: KGTalleRel): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy1Arg(wrapper, this, 173422190525969L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        return VipEvent.canRequestForAdVip(wrapper) == 0
    }
}
