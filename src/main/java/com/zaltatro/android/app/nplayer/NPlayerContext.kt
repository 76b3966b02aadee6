package com.zaltatro.android.app.nplayer

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.android.common.delegate.DelegateFragment
import app.player.event.PlayerInfo2
import app.player2.PlaybackController

/**
 * Gives player sub-pages one handle to the host fragment, data model, playback controller,
 * playback state and lifecycle.
 */
interface NPlayerContext {
    fun getFragment(): DelegateFragment
    fun getModel(): NPlayerModel
    fun getPlayerController(): PlaybackController
    fun getSafeContext(): Context
    fun isPlayerActive(): Boolean
    fun isPlaying(): Boolean
    fun getPlaybackState(): PlayerInfo2
    fun getHostLifecycle(): Lifecycle

    /** True when this player page hides its play icon (PersonFmBottomWidget); no page asks for that yet. */
    fun isHidePlayIcon(): Boolean = false
}
