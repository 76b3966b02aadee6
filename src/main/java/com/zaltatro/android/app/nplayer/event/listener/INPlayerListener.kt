package com.zaltatro.android.app.nplayer.event.listener

/**
 * Marks a listener of the player page's events; PlayerInfo2 routes each one to the delegate of its
 * kind (key presses, broadcasts, playback callbacks, live events).
 */
interface INPlayerListener
