package com.zaltatro.android.app.nplayer.view

/**
 * Which of the recommend capsule's three layouts is shown (NPlayerRecommendCapsuleView shows the
 * prompt text, the adapt container or the user container for it).
 */
internal enum class CapsuleLayout {
    PROMPT,
    ADAPT,
    USER
}
