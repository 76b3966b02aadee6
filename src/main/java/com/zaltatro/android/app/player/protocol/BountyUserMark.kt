/*
 * Last show time and day interval sent with feed intervention requests.
 */
package com.zaltatro.android.app.player.protocol

data class BountyUserMark(
    val showLatestTime: Long = 0L,
    val showFrequencyDay: Long = 1L
)
