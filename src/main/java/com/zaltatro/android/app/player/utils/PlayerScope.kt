package com.zaltatro.android.app.player.utils

/**
 * What a player-page guide is tied to: GLOBAL matches whatever song plays, SONG only the song it
 * was requested for (EntryController keeps or drops a pending request by it).
 */
enum class PlayerScope {
    GLOBAL,
    SONG
}
