package com.zaltatro.android.app.nplayer.event.listener

import android.view.KeyEvent

/**
 * Offered a key press of the player page; returning true consumes it.
 */
interface NPlayerKeyDownListener : INPlayerListener {
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
}
