package com.zaltatro.android.app.nplayer.privilege

/**
 * The AIGC actions the server grants the user on a song: lyric adapt, change voice and MV making.
 * PrivilegeChecker.fromAccessPrivileges turns them into what the player shows.
 */
data class AIGCActionPrivileges(
    val canLyricAdapt: Boolean = false,
    val canChangeVoice: Boolean = false,
    val canCreateMv: Boolean = false,
    /** Score generation (the queue dialog's generate-score entry). */
    val canGenerateScore: Boolean = false
)
