package com.norratra.ad.integration.rewardvideo

import android.os.Bundle
import com.norratra.ad.annotation.Keep2

/**
 * A numbered reward ad event (for example 21 task reward, 22 task details, 23 shown again, 28
 * reward info, 36 open url) with the extras that event carries; some types (26, 31) carry none.
 */
@Keep2
class RewardADEvent @JvmOverloads constructor(val type: Int, val extra: Bundle? = null) {
    override fun toString(): String {
        return "RewardADEvent(type=$type, extra=$extra)"
    }
}
