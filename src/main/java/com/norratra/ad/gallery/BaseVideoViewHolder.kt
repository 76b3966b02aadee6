/*
 * Forwards each player callback of a gallery card to the wrapped listener with its arguments
 * unchanged; nothing is filtered, reordered or recorded here, so a subclass overrides only the
 * events its card handles and must call super to keep the listener informed.
 */
package com.norratra.ad.gallery

import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo

/**
 * Player callbacks of the gallery card at [position]: every event is handed on to [listener];
 * subclasses add their card's handling and call super.
 */
open class BaseVideoViewHolder(
    @JvmField val cardPosition: Int,
    @JvmField val listener: MediaControllerListener
) : MediaControllerListener {

    /**
     * Each expression body hands back the listener's result, so a subclass that skips super
     * silences that event for the listener.
     */
    override fun onADButtonClicked() = listener.onADButtonClicked()

    override fun onEnterFSButtonClicked() = listener.onEnterFSButtonClicked()

    override fun onInfoChanged(info: PlayerInfo?) = listener.onInfoChanged(info)

    override fun onProgressUpdate(position: Int, duration: Int, progress: Int) =
        listener.onProgressUpdate(position, duration, progress)

    override fun onReplayButtonClicked() = listener.onReplayButtonClicked()

    override fun onVideoBufferingEnd() = listener.onVideoBufferingEnd()

    override fun onVideoBufferingStart() = listener.onVideoBufferingStart()

    /**
     * playPosition and completed pass through as given; deciding whether the video truly finished
     * is left to the listener or a subclass.
     */
    override fun onVideoComplete(playPosition: Int, completed: Boolean) =
        listener.onVideoComplete(playPosition, completed)

    override fun onVideoError(what: Int, extra: Int) = listener.onVideoError(what, extra)

    override fun onVideoPause() = listener.onVideoPause()

    override fun onVideoPlayJank() = listener.onVideoPlayJank()

    override fun onVideoReady() = listener.onVideoReady()

    override fun onVideoRelease() = listener.onVideoRelease()

    override fun onVideoRenderingStart() = listener.onVideoRenderingStart()

    override fun onVideoResume() = listener.onVideoResume()

    override fun onVideoStart() = listener.onVideoStart()

    override fun onVideoStop() = listener.onVideoStop()

    override fun onVideoViewAttached() = listener.onVideoViewAttached()

    override fun onVideoViewDetached() = listener.onVideoViewDetached()

    /**
     * Download progress is forwarded as is, with no range check.
     */
    override fun updateDownloadPlayProgress(progress: Int) = listener.updateDownloadPlayProgress(progress)
}
