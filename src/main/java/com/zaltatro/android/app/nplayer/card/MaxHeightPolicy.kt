package com.zaltatro.android.app.nplayer.card

/** What a player card does when its content passes the slot's maximum height: SHRINK_CONTENT = the content is shrunk to fit. */
enum class MaxHeightPolicy {
    SHRINK_CONTENT
}
