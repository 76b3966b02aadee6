package app.belrivik

import androidx.annotation.IntRange
import app.download4.DebugLogger
import app.peldalor.PlaybackPaymentState
import app.mediastore.FeeGoods
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty
import com.zaltatro.framework.valrenix.limited.FeeSupportConfigUtils
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import valbenia.timeout.VipCommonFeePreference
import kotlin.jvm.JvmStatic

/**
 * Policy holder for the FeeMusic3toFree switch, its group and the user/song attributes derived from it.
 */
object BelriVikFreePolicy {
    /**
     * Get the current fee group.
     * @return the current fee group, or an empty string when the policy is closed.
     */
    @JvmStatic
    fun getFeeGroup(): String {
        // When the proxy reports the call as supported, its result is returned as is and none of
        // the checks below run. Every method in these files starts this way.
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(null, 173482320068631L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // A closed policy yields an empty group, so callers comparing against "1" or "2" fall
        // through to their default branch.
        if (!isFeeOpen()) return ""
        val group = FeeSupportConfigUtils.getMusic3ToFreeConfig().group
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("FeeMusic3toFreePolicy", "group: $group")
        }
        return group
    }

    /**
     * Get the user attribute for the fee group.
     * @return the user attribute for the fee group.
     */
    @JvmStatic
    fun getUserFeeAttr(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(null, 173478025101334L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("FeeMusic3toFreePolicy", "getUserAttr0")
        }
        // Group "1" maps to 1024 and group "2" to 2048. Any other value, including the empty group
        // of a closed policy, gives 0.
        val group = getFeeGroup()
        return if (group == "1") {
            1024
        } else if (group == "2") {
            2048
        } else {
            0
        }
    }

    /**
     * Check if the fee group differs from the cached group.
     * @return true if the fee group has changed, false otherwise.
     */
    @JvmStatic
    fun isGroupChanged(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(null, 173465140199443L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (DebugLog.isDebug) {
            DebugLogger.begin("FeeMusic3toFreePolicy isSwitchChange")
        }
        // A closed policy reads as "", so a cached non-empty group counts as changed once the
        // policy closes.
        val group1 = VipCommonFeePreference.getInstance().music3ToFreeAbGroup
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("FeeMusic3toFreePolicy", "cache group: $group1")
        }
        val group2 = getFeeGroup()
        if (DebugLog.isDebug) {
            DebugLogger.end("FeeMusic3toFreePolicy isSwitchChange")
        }
        return group2 != group1
    }

    /**
     * Get whether the policy is open.
     * @return true if the policy is open, false otherwise.
     */
    @JvmStatic
    fun isFeeOpen(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(null, 173460845232146L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Global payment takes priority: while it is enabled the policy reads as closed whatever
        // the remote config says.
        if (PlaybackPaymentState.isGlobalPaymentEnabled()) return false
        val enable = FeeSupportConfigUtils.getMusic3ToFreeConfig().isOpen
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("FeeMusic3toFreePolicy", "isOpen: $enable")
        }
        return enable
    }

    /**
     * Check if the song matches the fee test.
     * @param cpyAttr0 the song's fee attribute.
     * @return true if the song matches the fee test, false otherwise.
     */
    @JvmStatic
    fun isSongMatchFee(
        @IntRange(from = 0) cpyAttr0: Int,
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(cpyAttr0, null, 173469435166740L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("FeeMusic3toFreePolicy", "isSongMatchTest cpyAttr0: $cpyAttr0")
        }
        // Group "1" tests cpyAttr0 with isFlag100000Free and group "2" with isFlag200000Free. With
        // any other group, including a closed policy, no song matches.
        val group = getFeeGroup()
        val res =
            if (group == "1") {
                MusicPkgFeeUtilsV3.hasFlagBit20(cpyAttr0)
            } else if (group == "2") {
                MusicPkgFeeUtilsV3.hasFlagBit21(cpyAttr0)
            } else {
                false
            }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("FeeMusic3toFreePolicy", "isSongMatchTest  cpyAttr0: $cpyAttr0,res: $res")
        }
        return res
    }

    /**
     * Check if the entity matches the fee test.
     * @param enenty the entity to check.
     * @return true if the entity matches the fee test, false otherwise.
     */
    @JvmStatic
    fun isEntityFeeMatch(enenty: MusicTransParamEnenty?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(enenty, null, 173473730134037L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // A null entity never matches and is not passed on.
        return enenty != null && isSongMatchFee(enenty.cpyAttr0)
    }

    /**
     * Update the music's cpyAttr0 with the value of the goods.
     * @param wrapper the music wrapper to update.
     * @param tempGoods the goods holding the new value.
     */
    @JvmStatic
    fun updateMusicCpy(
        wrapper: KGTalleRel,
        tempGoods: FeeGoods,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyZero = SwordProxy.proxy2Arg(wrapper, tempGoods, null, 173486615036432L)
            if (proxyZero.isSupported) {
                return
            }
        }
        // Without a trans param there is nothing to update, and tempGoods is ignored.
        val enenty = wrapper.musicTransParam ?: return
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack(
                "FeeMusic3toFreePolicy",
                "updateMusic: old_cpy: ${enenty.cpyAttr0}, new_cpy: ${tempGoods.cpy}",
            )
        }
        enenty.cpyAttr0 = tempGoods.cpy
    }
}
