/*
 * Wraps an optional MediaPlayerListener and relays each player callback to it by handing the call
 * to TaskExecutor2.runOnUiOrPost instead of calling it directly. End, prepare, play, start and
 * error events are also logged under the CoreLogger tag with the player id, so log lines from
 * several players can be told apart. The log is written before the null check, so logging still
 * happens when no listener is set, while forwarding is then skipped.
 */
package com.norratra.ad.core.player

import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor2

/**
 * 播放器事件转发
 */
internal class PlayerEventForwarder(
    private val listener: VideoView.MediaPlayerListener?,
    private val playerId: Int
) : VideoView.MediaPlayerListener {
    /**
     * isEnd is captured by the posted block and passed on unchanged, so the listener sees the
     * value from the moment of the call.
     */
    override fun onVideoCompletion(isEnd: Boolean) {
        CoreLog.i("CoreLogger", "[Player]End-$playerId-")
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoCompletion(isEnd) }
        }
    }

    override fun onVideoReady() {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoReady() }
        }
    }

    override fun onVideoPrepared() {
        CoreLog.i("CoreLogger", "[Player]Prepare-$playerId-")
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoPrepared() }
        }
    }

    override fun onVideoPlaying() {
        CoreLog.i("CoreLogger", "[Player]Play-$playerId-")
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoPlaying() }
        }
    }

    /**
     * This is a separate callback from onVideoStart below; only onVideoStart writes a log line.
     */
    override fun onVideoStarted() {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoStarted() }
        }
    }

    override fun onVideoStop() {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoStop() }
        }
    }

    override fun onVideoStart() {
        CoreLog.i("CoreLogger", "[Player]Start-$playerId-")
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoStart() }
        }
    }

    /**
     * The block captures this PlayerInfo reference, so the listener sees the object's state at the
     * time the block runs.
     */
    override fun onInfoChanged(info: PlayerInfo) {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onInfoChanged(info) }
        }
    }

    override fun onVideoBufferingStart() {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoBufferingStart() }
        }
    }

    override fun onVideoBufferingEnd() {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoBufferingEnd() }
        }
    }

    /**
     * what and extra are joined into des only for the log line; the listener still receives the
     * two raw integers.
     */
    override fun onVideoError(what: Int, extra: Int) {
        val des = "what:$what, extra:$extra"
        CoreLog.i("CoreLogger", "[Player]Fail-$playerId-$des")
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoError(what, extra) }
        }
    }

    override fun onVideoPause() {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoPause() }
        }
    }

    override fun onVideoResume() {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoResume() }
        }
    }

    override fun onVideoRelease() {
        listener?.run {
            TaskExecutor2.runOnUiOrPost { onVideoRelease() }
        }
    }
}
