/*
 * Writes a debug pair under the key log.test.player for player callbacks, and each write is
 * guarded by DebugLog.anyLogEnabled, so nothing is logged when all debug logging is off. The
 * overrides only log a label; they read none of their arguments and keep no state. A subclass that
 * overrides a callback must call super to keep its log line.
 */
package m8

import com.zaltatro.common.utils.DebugLog

open class PlayerLogListener : PlayerStateListener() {
    /**
     * Logged as onBufferingUpdate, and the percent value is dropped.
     */
    override fun onProgress(percent: Int) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onBufferingUpdate")
        }
    }

    override fun onBufferingEnd() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onBufferingEnd")
        }
    }

    override fun onBufferingStart() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onBufferingStart")
        }
    }

    override fun onCompletion() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onCompletion")
        }
    }

    /**
     * The what and extra codes are not logged, so an entry shows that an error happened but not
     * which one.
     */
    override fun onError(what: Int, extra: Int) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onError")
        }
    }

    override fun onInfo(what: Int, extra: Int) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onInfo")
        }
    }

    override fun onPause() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onPause")
        }
    }

    override fun onPlay() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onPlay")
        }
    }

    override fun onPrepared() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onPrepared")
        }
    }

    override fun onSeekComplete() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onSeekComplete")
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onVideoSizeChanged")
        }
    }

    /**
     * Logged as onInfo2; data may be null but is never read.
     */
    override fun onExtraEvent(what: Int, extra: Int, data: String?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onInfo2")
        }
    }

    /**
     * Logged as onPlayFinishedTraceBI, and success is not recorded.
     */
    override fun setMuted(success: Boolean) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onPlayFinishedTraceBI")
        }
    }

    /**
     * Logged as onLoadDataSourceStart.
     */
    override fun onReleased() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onLoadDataSourceStart")
        }
    }

    /**
     * Logged as onNotPlay, so search for that label when tracing stops.
     */
    override fun onStop() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.player", "onNotPlay")
        }
    }
}
