/*
 * Contract for objects that hand out a lifecycle owner and a PlayerInfo2 event registry.
 */
package com.zaltatro.android.app.nplayer.event

import androidx.lifecycle.LifecycleOwner
import app.player.event.PlayerInfo2

interface NPlayerEventOwner {
    fun getLifecycleOwner(): LifecycleOwner
    fun getEventRegistry(): PlayerInfo2
}
