package com.zaltatro.android.app.nplayer.view

import android.view.View
import app.assistant.LingBaoFlowController
import com.zaltatro.android.app.nplayer.protocol.LingBaoAction
import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * A player page that hosts the LingBao flow (the assistant bubble over the song page): it owns the
 * LingBaoFlowController and passes song, playback and request changes to it.
 */
interface LingBaoPlayerHost {

    fun getPlayer(): LingBaoFlowController

    /** The page is about to be or is hidden: requests are dropped meanwhile. */
    fun isPendingHidden(): Boolean = false

    fun isBubbleEnabled(): Boolean = true

    /** Attaches the bubble to the comment anchor of the song card at position. */
    fun showCommentBubble(
        music: KGTalleRel,
        position: Int,
        anchorView: View,
        bubbleBlocked: () -> Boolean,
        onCommentClick: () -> Unit,
    )

    /** A LingBao request for this page's bubble (bubbleKey names the bubble that asked). */
    fun onLingBaoRequest(request: LingBaoAction, bubbleKey: String?) {
        if (!isBubbleEnabled() || isPendingHidden()) return
        getPlayer().showAction(request)
    }

    fun onMusicChanged(oldTrace: KGTalleRel, newTrace: KGTalleRel) {
        getPlayer().onTrackChanged(oldTrace, newTrace)
    }

    fun onLingBaoPlaybackChanged(isPlaying: Boolean, showBack: Boolean) {
        getPlayer().onPlaybackChanged(isPlaying)
    }
}
