/*
 * Adapts the project's VideoView to the IDynamicVideoView interface so that callers of that
 * interface can drive playback. Play, pause, mute, volume, path and looping go straight to the
 * VideoView, while seek, unmute and stop are sent as numbered messages on its playHandler. In the
 * other direction, a MediaPlayerListener registered at construction turns player events into calls
 * on one OnDynamicVideoViewListener held in a volatile field. release frees the player and drops
 * that listener, after which player events reach no one.
 */
package com.norratra.ad.core.ams

import android.content.Context
import android.view.View
import com.qq.e.comm.pi.IDynamicVideoView
import com.qq.e.comm.pi.IDynamicVideoView.OnDynamicVideoViewListener
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.storage2.UuidGenerator
import com.norratra.ad.log2.LogHelper
import org.json.JSONObject

@Keep2
public class AmsDyanmicVideoViewImpl(private val context: Context) : IDynamicVideoView {

    /**
     * Set by setDynamicVideoViewListener and cleared by release, possibly from another thread;
     * every forwarding callback copies it to a local first, so the null check and the call see the
     * same object.
     */
    @Volatile
    private var evvivoVideoViewListener: OnDynamicVideoViewListener? = null

    /**
     * One player per instance, tagged with a fresh UUID; getVideoView hands out this same object,
     * so the view the host lays out is the one these methods control.
     */
    private val videoView: VideoView = VideoView(context, null, UuidGenerator.generateUuid(), "amsDynamic")

    init {
        // Only completion, error, pause, ready, resume, start and stop are forwarded; idle,
        // loading, info, buffering, release and started events are ignored.
        this.videoView.setMediaPlayerListener(object : VideoView.MediaPlayerListener {
            // Completion is reported whatever playCompleted holds.
            override fun onVideoCompletion(playCompleted: Boolean) {
                val onDynamicVideoViewListener = this@AmsDyanmicVideoViewImpl.evvivoVideoViewListener
                if (onDynamicVideoViewListener != null) {
                    onDynamicVideoViewListener.onPlayComplete()
                }
            }

            override fun onVideoIdle() {
            }

            override fun onVideoLoading() {
            }

            override fun onInfoChanged(playerInfo: PlayerInfo) {
            }

            override fun onVideoBufferingEnd() {
            }

            override fun onVideoBufferingStart() {
            }

            // Only what is passed on as the error code; extra is dropped.
            override fun onVideoError(what: Int, extra: Int) {
                val onDynamicVideoViewListener = this@AmsDyanmicVideoViewImpl.evvivoVideoViewListener
                if (onDynamicVideoViewListener != null) {
                    onDynamicVideoViewListener.onPlayError(what)
                }
            }

            override fun onVideoPause() {
                val onDynamicVideoViewListener = this@AmsDyanmicVideoViewImpl.evvivoVideoViewListener
                if (onDynamicVideoViewListener != null) {
                    onDynamicVideoViewListener.onPlayPause()
                }
            }

            override fun onVideoReady() {
                val onDynamicVideoViewListener = this@AmsDyanmicVideoViewImpl.evvivoVideoViewListener
                if (onDynamicVideoViewListener != null) {
                    onDynamicVideoViewListener.onPrepared()
                }
            }

            override fun onVideoRelease() {
            }

            override fun onVideoResume() {
                val onDynamicVideoViewListener = this@AmsDyanmicVideoViewImpl.evvivoVideoViewListener
                if (onDynamicVideoViewListener != null) {
                    onDynamicVideoViewListener.onPlayResume()
                }
            }

            override fun onVideoStart() {
                val onDynamicVideoViewListener = this@AmsDyanmicVideoViewImpl.evvivoVideoViewListener
                if (onDynamicVideoViewListener != null) {
                    onDynamicVideoViewListener.onPlayStart()
                }
            }

            // onVideoStart, not this callback, is what triggers onPlayStart.
            override fun onVideoStarted() {
            }

            override fun onVideoStop() {
                val onDynamicVideoViewListener = this@AmsDyanmicVideoViewImpl.evvivoVideoViewListener
                if (onDynamicVideoViewListener != null) {
                    onDynamicVideoViewListener.onPlayStop()
                }
            }
        })
    }

    override fun getVideoCurrentPosition(): Int {
        return videoView.getCurrentPosition()
    }

    override fun getVideoDuration(): Int {
        return videoView.getDuration()
    }

    override fun getVideoHeight(): Int {
        return videoView.getVideoHeight()
    }

    override fun getVideoView(): View {
        return this.videoView
    }

    override fun getVideoWidth(): Int {
        return videoView.getVideoWidth()
    }

    override fun isVideoPlaying(): Boolean {
        return videoView.isPlaying
    }

    override fun pauseVideo() {
        CoreLog.logInfo(TAG, "pauseVideo")
        videoView.pause()
    }

    override fun playVideo() {
        CoreLog.logInfo(TAG, "playVideo")
        videoView.play()
    }

    /**
     * The listener is cleared after the player is released, and from then on the null checks in
     * the callbacks drop any further events.
     */
    override fun release() {
        CoreLog.logInfo(TAG, "release")
        videoView.release()
        this.evvivoVideoViewListener = null
    }

    override fun seekToPosition(position: Int) {
        LogHelper.log("seekToPosition, position:", position, TAG)
        val videoView = this.videoView
        // Any Throwable from the lookup or the post is logged and swallowed, so seeking never
        // throws to the caller; without a player the request is silently dropped.
        try {
            // Seeking only makes sense once a player exists; message 5 carries the target position
            if (videoView.mediaPlayer != null) {
                videoView.playHandler.sendMessage(5, position)
            }
        } catch (e: Throwable) {
            CoreLog.logError("VideoView", "seekTo, error: ", e)
        }
    }

    override fun setDynamicVideoPlayPolicy(playPolicy: JSONObject?) {
    }

    override fun setDynamicVideoViewListener(listener: OnDynamicVideoViewListener?) {
        CoreLog.logInfo(TAG, "setDynamicVideoViewListener, listener:$listener")
        this.evvivoVideoViewListener = listener
    }

    override fun setMute(isMute: Boolean) {
        StringBoolLogUtil.logStringBoolean("setMute, isMute:", isMute, TAG)
        // Muting is a direct call on the view, while unmuting is posted through playHandler.
        if (isMute) {
            videoView.mute()
        } else {
            // Message 7 restores the sound
            videoView.playHandler.sendEmptyMessage(7)
        }
    }

    override fun setVid(vid: String?) {
    }

    override fun setVideoAutoPlay(isAutoPlay: Boolean) {
        StringBoolLogUtil.logStringBoolean("setVideoAutoPlay, isAutoPlay:", isAutoPlay, TAG)
        // Passing false does nothing, so it does not pause a video that is already playing.
        if (isAutoPlay) {
            videoView.play()
        }
    }

    override fun setVideoCyclePlay(isCyclePlay: Boolean) {
        StringBoolLogUtil.logStringBoolean("setVideoCyclePlay, isCyclePlay:", isCyclePlay, TAG)
        // Looping is delegated to the view's auto-replay setting.
        videoView.setAutoReplay(isCyclePlay)
    }

    override fun setVideoParams(params: JSONObject?) {
    }

    override fun setVideoPath(videoPath: String?) {
        AdLogUtil.logMessage("setVideoPath, path:", videoPath, TAG)
        // The path goes to the view with false as its second argument, which this class never
        // changes.
        videoView.setVideoPath(videoPath, false)
    }

    override fun setVideoVolume(volume: Float) {
        CoreLog.logInfo(TAG, "setVideoVolume, volume:$volume")
        videoView.setVolume(volume)
    }

    override fun stopVideo() {
        CoreLog.logInfo(TAG, "stopVideo")
        // Message 6 stops playback
        videoView.playHandler.sendEmptyMessage(6)
    }

    private companion object {
        const val TAG = "AmsDyanmicVideoViewImpl"
    }
}
