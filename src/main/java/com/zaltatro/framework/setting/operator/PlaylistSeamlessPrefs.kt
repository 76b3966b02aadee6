package com.zaltatro.framework.setting.operator

import app.settings3.UserSettings
import com.zaltatro.common.preferences.CachedSharedPreferences

/**
 * Seamless play of playlists: whether the user turned it on (kept with the user settings) and
 * the mode it plays in, in the "playlist_seamless" preferences (0 none, 1 smart). Java callers
 * use PlaylistSeamlessPrefs.instance or INSTANCE.
 */
object PlaylistSeamlessPrefs : CachedSharedPreferences("playlist_seamless") {

    @JvmField
    val instance: PlaylistSeamlessPrefs = this

    fun isSeamlessPlayEnabled(): Boolean = UserSettings.isOpenSeamlessPlayForUser(0L)

    fun getPlaylistSeamlessPlayMode(): Int = getInt("playlist_seamless_play_mode", 0)
}
