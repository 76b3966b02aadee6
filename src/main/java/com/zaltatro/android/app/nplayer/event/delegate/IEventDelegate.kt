package com.zaltatro.android.app.nplayer.event.delegate

import androidx.lifecycle.LifecycleOwner

/**
 * One kind of player page event: set up by init, listeners bound to an owner's lifecycle, torn
 * down by release.
 */
interface IEventDelegate<T> {
    fun init()
    fun register(owner: LifecycleOwner, listener: T)
    fun unregister(listener: T): Boolean
    fun release()
}
