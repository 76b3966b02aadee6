package com.norratra.ad.device

/**
 * Play state shared by the ad players: whether the video now playing is a repeat play. Video
 * reports take it as their default isVideoRepeat.
 */
object PlayState {
    @Volatile
    var isRepeat: Boolean = false
}
