/*
 * Answers fee-experiment questions: the active transfer type, whether a type is one of the
 * recognised values, and which single-bit high and low flags each type maps to. Every method first
 * asks SwordProxy when SwordSwitches.switches2 is set, and if the proxy reports the call as
 * supported, its result replaces the local logic. The transfer type comes from a config lookup
 * that never throws and never returns null.
 */
package fee.transfer

import android.util.Log

import app.peldalor.PlaybackPaymentState

import com.zaltatro.framework.valrenix.experimenttransfer.FeeExperimentTransferConfigInfo
import com.zaltatro.framework.valrenix.limited.FeeSupportConfigUtils
import ixvezo.Logger2

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object FeeExperimentTransfer {
    /**
     * Returns 0 while global payment is enabled, otherwise the configured experiment transfer type.
     */
    @JvmStatic
    fun getTransferLimit(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 177334905790992L)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // Global payment short-circuits before the config is read, so no lookup or logging happens
        // in that case.
        if (PlaybackPaymentState.isGlobalPaymentEnabled()) {
            return 0
        }
        return getFeeExperimentConfig().getExperimentTransferType()
    }

    @JvmStatic
    fun isValidTransferType(experimentTransferType: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(experimentTransferType, null, 177339200758289L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Exactly 1 through 4 are valid; these are also the only types for which
        // getTransferBitHigh and getTransferBitLow return non-zero.
        return experimentTransferType == 1 || experimentTransferType == 2 || experimentTransferType == 3
                || experimentTransferType == 4
    }

    /**
     * Maps a transfer type to its high bit flag, 0 for unknown types.
     */
    @JvmStatic
    fun getTransferBitHigh(type: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(type, null, 177343495725586L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Each value is a single power of two, e.g. type 3 gives 32768, which is 1 shl 15.
        return when (type) {
            1 -> 64
            2 -> 16384
            3 -> 32768
            4 -> 65536
            else -> 0
        }
    }

    private fun getFeeExperimentConfig(): FeeExperimentTransferConfigInfo {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 177352085660180L)
            if (result.isSupported) {
                return result.result as FeeExperimentTransferConfigInfo
            }
        }

        var feeExperimentTransferConfigInfo: FeeExperimentTransferConfigInfo?
        try {
            // A thrown exception is logged with its stack trace and then treated like a null
            // result.
            feeExperimentTransferConfigInfo = FeeSupportConfigUtils.getExperimentTransferConfig()
        } catch (e: Exception) {
            Logger2.logForce("FeeExperimentTransferConfigInfoLog", "getFeeExperimentTransferConfigInfo e:" + Log.getStackTraceString(e))
            feeExperimentTransferConfigInfo = null
        }
        // Both a thrown exception and a null return fall back to a freshly constructed default
        // config, so callers can always use its getters.
        return feeExperimentTransferConfigInfo ?: FeeExperimentTransferConfigInfo()
    }

    /**
     * Maps a transfer type to its low bit flag, 0 for unknown types.
     */
    @JvmStatic
    fun getTransferBitLow(type: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(type, null, 177347790692883L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // No low flag equals any high flag, so a type's two flags can be OR-ed without overlap,
        // e.g. type 1 gives 4 or 64 = 68.
        return when (type) {
            1 -> 4
            2 -> 128
            3 -> 256
            4 -> 512
            else -> 0
        }
    }

    @JvmStatic
    fun refreshFeeExperimentConfig() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 177326315855894L).isSupported) {
            return
        }
        // The returned config is discarded; the call is made only to run the lookup in
        // getFeeExperimentConfig.
        getFeeExperimentConfig()
    }
}
