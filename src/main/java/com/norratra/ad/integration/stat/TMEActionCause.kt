/*
 * Holds action cause strings, the type reportAdCustomAction takes as actionCause.
 */
package com.norratra.ad.integration.stat

import com.norratra.ad.annotation.Keep2

@Keep2
public object TMEActionCause {
    /**
     * 领奖过期
     */
    public const val ACTION_CAUSE_REWARD_EXPIRED ="reward_expired"
}
