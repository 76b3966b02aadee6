package com.norratra.ad.rewardlistener

import com.norratra.ad.integration.rewardvideo.RewardADListener

/**
 * The listener RewardADListenerAdapter wraps: any [RewardADListener] (it keeps it as one, and its
 * callers hand it a MainThreadRewardADListener).
 */
typealias RewardADListenerWrapper = RewardADListener
