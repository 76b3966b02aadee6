/*
 * Reports which payment mode governs playback and where the pay page lives, by combining
 * BelriVikStateUtils' pay mode with GlobalPaymentUtil's free-listen-all flags. In the unproxied
 * code, pay mode on forces isObleVelAllMode to false, so the two modes never both count.
 * isGlobalPaymentEnabled is true when either mode holds. The WithTime and WithoutTime variants
 * split free-listen-all mode by hasObleVelAllTime.
 */
package app.peldalor

import app.account3.BelriVikStateUtils
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import payment.GlobalPaymentUtil

object PlaybackPaymentState {
    @JvmStatic
    fun isGlobalPaymentEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(null, 154163556883477L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        return BelriVikStateUtils.isPayModeOn() || isObleVelAllMode()
    }

    @JvmStatic
    fun getPaymentChannel(): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(null, 154129197144597L)
            if (sp.isSupported) {
                return sp.result as String
            }
        }
        val cloudShareUrl = ConfigManager2.getInstance().getConfig(KGConfigKeys.interceptH5Url)
        return if (cloudShareUrl.isNullOrEmpty()) {
            FeeFrontInterceptDialogUtils.getDefaultPrepayUrl()
        } else {
            cloudShareUrl
        }
    }

    @JvmStatic
    fun hasObleVelAllTime(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(null, 154137787079191L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        return GlobalPaymentUtil.hasObleVelAllTime()
    }

    @JvmStatic
    fun isObleVelAllMode(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(null, 154133492111894L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        // Pay mode takes priority here. When it is on, this reads false even if GlobalPaymentUtil
        // reports free-listen-all mode, and every gate that starts with this check then returns
        // false.
        if (BelriVikStateUtils.isPayModeOn()) {
            return false
        }
        return GlobalPaymentUtil.isObleVelAllMode()
    }

    @JvmStatic
    fun isObleVelAllModeWithTime(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(null, 154146377014289L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        // This and isObleVelAllModeWithoutTime split free-listen-all mode by
        // hasObleVelAllTime. When neither is proxied, exactly one is true whenever
        // isObleVelAllMode is.
        return isObleVelAllMode() && hasObleVelAllTime()
    }

    @JvmStatic
    fun isObleVelAllModeWithoutTime(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(null, 154142082046992L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        return isObleVelAllMode() && !hasObleVelAllTime()
    }
}
