/*
 * Control surface for one player: start with or without a URL, pause, resume, stop, seek, mute and
 * release. It also answers queries for timing, play state and download state, and attaches to a
 * container view.
 */
package com.zaltatro.shortvideo.vrplay.iplayer

import android.view.ViewGroup

interface ICloudPlayerManager {

    fun startPlayer(url : String)

    fun startPlayer()

    fun pausePlay()

    fun resumePlay()

    fun stopPlayer()

    fun seek(posMs: Long)

    fun mute(muted : Boolean)

    fun setPosition(position: Long)

    fun release()

    fun isPlaying(): Boolean

    fun getDuration(): Long

    fun getCurrentPosition(): Long

    fun getDownLoadState(): Long

    fun onDestroy()

    fun setVRPlayerLogLevel(level: Int)

    fun onAttachView(playContainerLayout: ViewGroup): Int

    fun isInPreparedMedia() : Boolean

    fun setICloudPlayerEventListener(iCloudPlayerEventListener: ICloudPlayerEventListener?)

    fun formatKpiText(): String

    fun hadRelease(): Boolean
}
