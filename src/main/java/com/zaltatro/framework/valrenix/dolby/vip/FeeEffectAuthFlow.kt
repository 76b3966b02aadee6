/*
 * Drives the user-facing authorization for a paid sound effect by reacting to privilege results
 * that FeeEffectPrivilegeUtils delivers to registered PrivilegeCallback instances. A granted
 * result that still has a claimable quota is claimed through FeeQualityLimitedUtils, after which a
 * fresh async check is started so every registered callback, this one included, sees the updated
 * state. A refused result first opens the fee dialog once and reports denial on any later refusal.
 * Throughout, when SwordSwitches.switches2 is set and the SwordProxy call reports support, the
 * proxy handles the call and the remaining body is skipped.
 */
package com.zaltatro.framework.valrenix.dolby.vip

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.dolby.IFeeQualityUseInterface
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.fee.FeeQualityLimitedInfo
import app.fee.quality.FeeQualityLimitedUtils
import app.user.CommonEnvManager

/**
 * The effectId given here is what FeeEffectPrivilegeUtils reads back through getEffectId, so it
 * selects which results this flow receives.
 */
class FeeEffectAuthFlow(effectId: Int, private val authCallback: IEffectAuth) :
    PrivilegeCallback(effectId) {

    // 是否已经杜比收费页
    private var feeDialogShown = false

    /**
     * Sets feeDialogShown before asking the callback to show the dialog, so the next refusal goes
     * to onAuthDenied instead of a second dialog; if the proxy intercepts, the flag stays false.
     */
    private fun showFeeDialog() {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 174633371321363L)
            if (proxy.isSupported) {
                return
            }
        }
        feeDialogShown = true
        authCallback.showFeeDialog()
    }

    /**
     * Only effectId 1 is handled; any other id falls through the when block and nothing is
     * reported to authCallback.
     */
    override fun onPrivilegeResult(
        effectId: Int,
        res: Pair<Boolean, FeeQualityLimitedInfo?>
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(effectId, res, this, 174629076354066L)
            if (proxy.isSupported) {
                return
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "FeeEffectAuthFlow",
                "callback effectId: $effectId, res: $res, showFeeDialog: $feeDialogShown"
            )
        }
        when (effectId) {
            // 杜比
            1 -> {
                // res.first true means the privilege check passed, but the info may still need to
                // be claimed before the effect can be used.
                if (res.first) {
                    val limitedInfo = res.second
                    // A granted result without info, such as the (true, null) returned for a
                    // Unicom VIP, or with info that can no longer be received, ends here as
                    // unavailable.
                    if (limitedInfo == null || !limitedInfo.canReceive()) {
                        authCallback.onAuthUnavailable()
                        return
                    }
                    // Claims the quota for the current user; the outcome arrives asynchronously in
                    // onResult.
                    FeeQualityLimitedUtils.useQualityLimited(limitedInfo, CommonEnvManager.getUserId(), object : IFeeQualityUseInterface {
                        override fun onResult(success: Boolean, errCode: Int) {
                            if (SwordSwitches.switches2 != null) {
                                val proxy = SwordProxy.proxy2Arg(success, errCode, this, 174504522300437L)
                                if (proxy.isSupported) {
                                    return
                                }
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(
                                    "FeeEffectAuthFlow",
                                    "callback useDolbyLimited res: $success, code: $errCode"
                                )
                            }
                            // On success a new check for effect 1 is posted, whose result
                            // re-enters onPrivilegeResult with the claimed info; errCode is only
                            // logged.
                            if (success) {
                                FeeEffectPrivilegeUtils.checkPrivilegeAsync(1)
                            } else {
                                authCallback.onAuthDenied()
                            }
                        }

                        override fun showProgressDialog() {
                            if (SwordSwitches.switches2 != null) {
                                val proxy = SwordProxy.proxy0Arg(this, 174495932365843L)
                                if (proxy.isSupported) {
                                    return
                                }
                            }
                        }

                        override fun dismissProgressDialog() {
                            if (SwordSwitches.switches2 != null) {
                                val proxy = SwordProxy.proxy0Arg(this, 174500227333140L)
                                if (proxy.isSupported) {
                                    return
                                }
                            }
                        }
                    })
                } else {
                    // feeDialogShown is never reset, so one instance shows the fee dialog at most
                    // once: the first refusal opens it, each later refusal is denied.
                    if (!feeDialogShown) {
                        showFeeDialog()
                    } else {
                        authCallback.onAuthDenied()
                    }
                }
            }
        }
    }
}
