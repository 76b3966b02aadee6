package com.zaltatro.android.app.nplayer.card

/**
 * Layout mode of the player page a card request is made for (NPlayerCardContext.layoutMode).
 * No caller in the tree names a mode yet.
 */
enum class LayoutMode
