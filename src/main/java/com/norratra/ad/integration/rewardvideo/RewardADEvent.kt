package com.norratra.ad.integration.rewardvideo

import android.os.Bundle
import com.norratra.ad.annotation.Keep2

/**
 * A numbered reward ad event (for example 21 task reward, 22 task details, 23 shown again, 28
 * reward info, 36 open url) with the extras that event carries.
 */
@Keep2
class RewardADEvent(val type: Int, val extra: Bundle?) {
    override fun toString(): String {
        return "RewardADEvent(type=$type, extra=$extra)"
    }
}
