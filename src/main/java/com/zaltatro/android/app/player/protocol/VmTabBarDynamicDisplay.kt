package com.zaltatro.android.app.player.protocol

/**
 * One bottom tab's dynamic content from the tab bar request (TabBarDynamicProtocol): a text with
 * its jump target, a badge, and the progress of a song being generated; each null when absent.
 */
data class VmTabBarDynamicDisplay(
    val content: VmTabBarDynamicContent?,
    val badge: VmTabBarDynamicBadge?,
    val songProgress: VmTabBarSongProgress?
)

/** The tab's text and where a tap on it jumps. */
data class VmTabBarDynamicContent(
    val text: String,
    val jumpTarget: String
)

/** The badge on the tab, of a campaign and service, with its text and icon. */
data class VmTabBarDynamicBadge(
    val campaignId: String,
    val serviceKey: String,
    val badgeType: String,
    val badgeText: String,
    val iconUrl: String
)

/**
 * The song being generated for the user: status 0..3 (1 while generating), its estimated and
 * remaining seconds, percent 0..100, the song's ugc id and a toast text.
 */
data class VmTabBarSongProgress(
    val campaignId: String,
    val serviceKey: String,
    val progressStatus: Int,
    val estimatedCostSec: Long,
    val remainingSec: Long,
    val progressPercent: Int,
    val ugcId: String,
    val toast: String
)
