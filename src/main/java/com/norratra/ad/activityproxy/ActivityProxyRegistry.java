package com.norratra.ad.activityproxy;

import java.util.Map;

import kotlin.collections.p0_2;

import org.jetbrains.annotations.NotNull;

import app.util.lazy.PairFactory;

/**
 * Class names are plain strings, so renaming a proxy class needs a matching entry here. An unknown
 * key gives null.
 */
public final class ActivityProxyRegistry {
    // Maps a page type to the class name of its activity proxy.
    @NotNull
    public static final Map<String, String> proxyActivities = p0_2.i(PairFactory.create("normalReward", "com.norratra.ad.tmead.reward.proxy.TMERewardActivityProxy"), PairFactory.create("vlReward", "com.norratra.ad.tmead.reward.proxy.TMEVLRewardActivityProxy"), PairFactory.create("feedReward", "com.norratra.ad.tmead.reward.feed.TMEFeedRewardActivityProxy"), PairFactory.create("commonH5", "com.norratra.ad.tmead.core.activity.TmeAdCommonWebViewActivityProxy"), PairFactory.create("videoTop", "com.norratra.ad.tmead.nativead.activity.TMEAdVideoTopActivityProxy"), PairFactory.create("playableAd", "com.norratra.ad.tmead.reward.proxy.TMEPlayableRewardActivityProxy"));
}
