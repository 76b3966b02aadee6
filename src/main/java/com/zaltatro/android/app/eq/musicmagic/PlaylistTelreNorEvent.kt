/*
 * Event object carrying a playlist's open state, global collection id and AI music data, plus a
 * type chosen from the TYPE_ constants.
 */
package com.zaltatro.android.app.eq.musicmagic

import com.zaltatro.android.common.entity.Playlist
import com.zaltatro.common.base.INoProguard

class PlaylistTelreNorEvent(var isOpen: Boolean = false, var globalId: String? = null, var aiMusic: Playlist.AIMusic?) : INoProguard {
    /**
     * Not a constructor argument, so it stays TYPE_DEF (0) unless set after construction.
     */
    var type: Int = 0
    override fun toString(): String {
        return "PlaylistTelreNorEvent(isOpen=$isOpen, globalId=$globalId, aiMusic=$aiMusic, type=$type)"
    }

    companion object {
        const val TYPE_DEF = 0
        const val TYPE_PLAY_LIST_POP_MENU = 1
        const val TYPE_PLAY_LIST_SONG = 2
    }
}
