package com.zaltatro.android.mymusic

/**
 * Reports easy swipe as available; the getter always returns true.
 */
object EasySwipeFeatures {

    val isEasySwipeAvailable: Boolean
        get() = true
}
