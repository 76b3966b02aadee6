package com.zaltatro.android.app.nplayer.privilege

/**
 * Which "same" actions another user's song offers: make the same song, sing the same song
 * (PrivilegeChecker.buildSameFlags sets each when its jump URL is present).
 */
data class AIGCGuestActionVisibility(
    val supportMake: Boolean,
    val supportSing: Boolean
)
