package com.zaltatro.android.app.nplayer.card

/** How a player card is sized (NPlayerCardLayoutPolicy.sizingMode): WRAP_CONTENT = as tall as its content. */
enum class SizeMode {
    WRAP_CONTENT
}
