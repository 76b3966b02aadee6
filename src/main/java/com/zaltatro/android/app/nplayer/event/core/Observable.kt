/*
 * Generic value holder contract: set a value, and observe it bound to a LifecycleOwner.
 */
package com.zaltatro.android.app.nplayer.event.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface Observable<T> {

    fun setValue(value: T)

    fun observe(owner: LifecycleOwner, observer: Observer<T>)
}
