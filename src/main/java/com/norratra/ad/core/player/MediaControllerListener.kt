package com.norratra.ad.core.player

/**
 * Playback events of an ad video view (set with setMediaControllerListener): controller buttons,
 * progress and the player's state changes.
 */
interface MediaControllerListener {

    fun onADButtonClicked()

    fun onEnterFSButtonClicked()

    fun onInfoChanged(info: PlayerInfo?)

    /** Play position and duration, with the buffered percentage. */
    fun onProgressUpdate(position: Int, duration: Int, progress: Int)

    fun onReplayButtonClicked()

    fun onVideoBufferingEnd()

    fun onVideoBufferingStart()

    /** Playback ended at playPosition; completed is false when it stopped before the end. */
    fun onVideoComplete(playPosition: Int, completed: Boolean)

    fun onVideoError(what: Int, extra: Int)

    fun onVideoPause()

    fun onVideoPlayJank()

    fun onVideoReady()

    fun onVideoRelease()

    fun onVideoRenderingStart()

    fun onVideoResume()

    fun onVideoStart()

    fun onVideoStop()

    fun onVideoViewAttached()

    fun onVideoViewDetached()

    /** Download progress of the played file, in percent. */
    fun updateDownloadPlayProgress(progress: Int)
}
