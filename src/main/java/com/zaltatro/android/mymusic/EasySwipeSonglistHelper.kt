package com.zaltatro.android.mymusic

/**
 * Holds the song-list easy-swipe switch; it is private and never assigned, so isEnabled always
 * returns false.
 */
object EasySwipeSonglistHelper {
    private val TAG = "EasySwipeSonglistHelper"
    private val LONG_PRESS_TIME_KEY = "key_easy_swipe_long_press_time"

    private var enabled = false

    fun isEnabled(): Boolean {
        return enabled
    }
}
