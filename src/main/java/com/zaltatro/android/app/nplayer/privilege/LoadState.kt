package com.zaltatro.android.app.nplayer.privilege

/**
 * The load state of a song's AIGC privileges, as PrivilegeStateCache keeps it: loading, loaded
 * (SUCCESS, with the privileges) or failed. Only SUCCESS carries privileges callers read.
 */
data class LoadState(
    val status: LoadStatus,
    val privileges: AIGCActionPrivileges? = null,
    /** The server's control bits of the song (AIGCGetPrivilegeProtocol's control_bit) once loaded, else null. */
    val control: Int? = null
) {
    enum class LoadStatus { LOADING, SUCCESS, FAILED }
}
