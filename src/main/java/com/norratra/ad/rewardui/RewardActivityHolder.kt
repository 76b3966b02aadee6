/*
 * Pairs a RewardAdController with a mutable ConstraintLayout reference that stays null until
 * assigned.
 */
package com.norratra.ad.rewardui

import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.reward2.RewardAdController

class RewardActivityHolder(val rewardActivityLogic: RewardAdController) {
    var constraintLayout: ConstraintLayout? = null
}
