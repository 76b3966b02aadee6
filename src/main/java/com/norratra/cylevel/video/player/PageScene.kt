package com.norratra.cylevel.video.player

/**
 * Where a video page is shown: the home video tab, or a secondary (pushed) video page.
 */
enum class PageScene {
    HOME_TAB,
    SECONDARY
}
