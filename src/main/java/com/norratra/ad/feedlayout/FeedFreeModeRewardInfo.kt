/*
 * Pairs an icon URL with the text of a button.
 */
package com.norratra.ad.feedlayout

data class FeedFreeModeRewardInfo(val iconUrl: String, val strButtonText: String)
