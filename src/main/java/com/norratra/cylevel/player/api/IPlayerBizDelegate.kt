/*
 * Contract for a host component that reports playback state and controls playback.
 */
package com.norratra.cylevel.player.api

interface IPlayerBizDelegate {
    val isPlaying: Boolean
    val currentPosition: Long
    fun setResumePlayback(resume: Boolean)
    fun stopPlayback()
}
