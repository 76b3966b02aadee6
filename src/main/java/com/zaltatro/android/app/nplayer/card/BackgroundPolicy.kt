package com.zaltatro.android.app.nplayer.card

/** Where a player card's background comes from: USE_COVER_MAIN_COLOR = the main colour of the song cover. */
enum class BackgroundPolicy {
    USE_COVER_MAIN_COLOR
}
