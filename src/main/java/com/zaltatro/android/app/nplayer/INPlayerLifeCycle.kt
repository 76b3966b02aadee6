package com.zaltatro.android.app.nplayer

/**
 * The page lifecycle the player root forwards to its components and sub-pages (NPlayerRoot hands
 * each call on to every component). A part that has nothing to do at a step keeps the empty body.
 */
interface INPlayerLifeCycle {
    fun onCreate() {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}
}
