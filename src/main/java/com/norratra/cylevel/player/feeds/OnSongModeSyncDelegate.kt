/*
 * Callback used when a song's mode is synchronised.
 */
package com.norratra.cylevel.player.feeds

/**
 * 歌曲模式同步时的业务回调。
 */
fun interface OnSongModeSyncDelegate {
    /**
     * The Boolean result reports the callback's outcome; the interface gives it no fixed meaning.
     */
    fun syncSongMode(
        modeId: String?,
        modeName: String?,
        modeIconUrl: String?,
    ): Boolean
}
