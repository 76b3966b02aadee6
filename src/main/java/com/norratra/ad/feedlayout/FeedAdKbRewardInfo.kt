/*
 * Groups a web URL, two toast texts, a page token and FeedAdKbReward tasks.
 */
package com.norratra.ad.feedlayout

data class FeedAdKbRewardInfo(
    val adWebUrl: String,
    val strBottomToast: String,
    val strPageToken: String,
    val strTopToast: String,
    val vecAdTask: List<FeedAdKbReward>
)
