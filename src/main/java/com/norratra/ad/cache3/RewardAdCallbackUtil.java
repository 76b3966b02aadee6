package com.norratra.ad.cache3;

import com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter;
import com.norratra.ad.model.AdEvent;

public final class RewardAdCallbackUtil {
    /**
     * Builds the AdEvent from the builder and hands it to the callback at once.
     */
    public static final void dispatch(AdEvent.Builder builder, MADRewardVideoAdAdapter.RewardAdCallback rewardAdCallback) {
        rewardAdCallback.onAdEvent(new AdEvent(builder));
    }
}
