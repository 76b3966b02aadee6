package com.zaltatro.android.app.nplayer.privilege

/**
 * The load state of a song's AIGC privileges, as PrivilegeStateCache keeps it: loading, loaded
 * (SUCCESS, with the privileges) or failed. Only SUCCESS carries privileges callers read.
 */
data class LoadState(
    val status: LoadStatus,
    val privileges: AIGCActionPrivileges? = null
) {
    enum class LoadStatus { LOADING, SUCCESS, FAILED }
}
