/*
 * Defines the view side of a reward ad: bounds and clickability updates, video start, pause,
 * resume and complete events, click, reward and close notices, and access to the ad info.
 */
package com.norratra.ad.reward5;

import com.norratra.ad.tmead.core.madmodel.AdInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RewardAdView {
    void updateBounds(int left, int top, int right, int bottom);

    void setActionParams(@NotNull SingleModeRewardAd rewardAd);

    void setClickable(boolean z);

    @Nullable
    AdInfo getAdInfo();

    void onVideoStart();

    void onVideoComplete();

    void onVideoPause();

    void onVideoResume();

    void onClose();

    @Nullable
    AdInfo getCurrentAdInfo();

    void onAdClick();

    void onReward();
}
