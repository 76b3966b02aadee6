package com.norratra.ad.landingpage

import org.json.JSONObject

/**
 * Receiver of a landing-page jump's progress (LandingPageRecordUtil.adJumpCallback): each ad kind
 * (native, reward, evvivo, mini game) subclasses it to forward the actions to its own listener.
 * Statuses passed by LandingPageRecordUtil: 1 landing page opened, 2 finished (back from the page),
 * 3 extra reward page clicked, 4 extra reward page ordered. The base keeps no state: every hook
 * does nothing unless overridden.
 */
open class RewardToastTask {

    /**
     * One landing-page action: status, request seq, whether the reward-finish alert is shown, its
     * text, and the time (s) the page must be seen for the reward.
     */
    open fun handleToastAction(
        status: Int,
        reqSeq: String?,
        needShowRewardFinishAlert: Boolean?,
        rewardFinishAlertText: String?,
        customSeeTime: Int?
    ) {
    }

    /** A custom callback's JSON from the landing page that no status above covers. */
    open fun handleParams(params: JSONObject) {
    }

    /** Called when a new jump starts, before any action of it. */
    open fun reset() {
    }
}
