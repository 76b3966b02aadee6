package com.zaltatro.android.app.nplayer.privilege

/**
 * Which AIGC actions of a song the player shows: lyric adapt (edit), change voice and MV. Built by
 * PrivilegeChecker from the song's parameters or its loaded privileges.
 */
data class AIGCActionVisibility(
    val showLyricAdapt: Boolean,
    val showChangeVoice: Boolean,
    val showMv: Boolean
) {
    companion object {
        /** Nothing is known of the song's privileges: no action is offered. */
        fun getDefault(): AIGCActionVisibility = AIGCActionVisibility(
            showLyricAdapt = false,
            showChangeVoice = false,
            showMv = false
        )
    }
}
