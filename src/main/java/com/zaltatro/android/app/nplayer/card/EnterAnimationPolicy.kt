package com.zaltatro.android.app.nplayer.card

/** How a player card enters its slot: DEFAULT = the card slot's usual enter animation. */
enum class EnterAnimationPolicy {
    DEFAULT
}
