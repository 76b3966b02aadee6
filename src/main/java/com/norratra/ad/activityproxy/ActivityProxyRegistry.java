package com.norratra.ad.activityproxy;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Class names are plain strings, so renaming a proxy class needs a matching entry here. An unknown
 * key gives null.
 */
public final class ActivityProxyRegistry {
    // Maps a page type to the class name of its activity proxy.
    @NotNull
    public static final Map<String, String> proxyActivities = MapsKt.mapOf(new Pair<>("normalReward", "com.norratra.ad.tmead.reward.proxy.TMERewardActivityProxy"), new Pair<>("vlReward", "com.norratra.ad.tmead.reward.proxy.TMEVLRewardActivityProxy"), new Pair<>("feedReward", "com.norratra.ad.tmead.reward.feed.TMEFeedRewardActivityProxy"), new Pair<>("commonH5", "com.norratra.ad.tmead.core.activity.TmeAdCommonWebViewActivityProxy"), new Pair<>("videoTop", "com.norratra.ad.tmead.nativead.activity.TMEAdVideoTopActivityProxy"), new Pair<>("playableAd", "com.norratra.ad.tmead.reward.proxy.TMEPlayableRewardActivityProxy"));
}
