package com.norratra.ad.tmead.core.madmodel

/** What a reward slot gives: the unit (time, gold, ...) and how much of it. */
data class RewardInfo(
    var rewardUnit: Int? = null,
    var rewardCount: Int? = null
)
