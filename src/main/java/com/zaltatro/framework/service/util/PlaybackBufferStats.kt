/*
 * Tracks buffering episodes of the current song and reports them as play statistics, choosing a
 * stuck-buffer event when buffering happened more than once. setBuffering counts episodes and adds
 * up their duration on the elapsed-realtime clock; reportPlayStat reads these counters and then
 * resets them, while reportSongStat reports the song alone. Both reports are sampled by a
 * percentage from config that is decided once and cached.
 */
package com.zaltatro.framework.service.util

import android.os.SystemClock
import app.server.header.QuaroNex
import app.context2.AppState
import app.degrade.PlayConfigUtil
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2

/**
 * 缓冲与播放统计
 */
object PlaybackBufferStats {
    private var buffering: Boolean = false
    private var bufferCount: Int = 0
    private var bufferStartTime: Long = 0L
    private var totalBufferTime: Long = 0L
    /**
     * Cached result of isStatEnabled; null until first checked.
     */
    private var statEnabledValue: Boolean? = null

    /**
     * 上报播放统计
     */
    fun reportPlayStat(currentPlayInfo: KGTalleRel?, playFromAuto: Boolean, isPlay: Boolean) {
        if (currentPlayInfo == null) return
        if (!isStatEnabled()) return

        // A play report with at most one buffering episode, none still open, is dropped and the
        // counters reset; non-play reports always go out.
        if (isPlay && !buffering && bufferCount <= 1) {
            PlaybackBufferStats.resetStats()
            return
        }

        // An episode still open at report time is counted up to now: buffering 1000-1500 and again
        // from 3000, reported at 3200, gives 700 ms over 2 episodes, hence the stuck event with
        // ivar2 "2".
        if (buffering && bufferStartTime > 0) {
            totalBufferTime += SystemClock.elapsedRealtime() - bufferStartTime
        }

        val playStat = if (bufferCount > 1) {
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_BUFFER_STUCK_STAT)
        } else {
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_BUFFER_STAT)
        }
        // 1 for automatic playback, 2 otherwise.
        playStat.setSvar1((if (playFromAuto) 1 else 2).toString())
        playStat.setSvar2(
            when (QuaroNex.state2Value.toInt()) {
                1 -> "已缓存"
                4 -> "部分缓存"
                else -> "无缓存"
            }
        )
        playStat.setIvar1(totalBufferTime.toString())
        playStat.setFo(currentPlayInfo.source)
        playStat.setScidAlbumid(currentPlayInfo.mixId.toString())
        if (bufferCount > 1) {
            playStat.setIvar2(bufferCount.toString())
        }

        EasyTraceReporter.reportDefault(playStat)

        resetStats()
    }

    /**
     * 设置缓冲状态（用于缓冲次数与累计缓冲时长统计）
     */
    fun setBuffering(buffering: Boolean) {
        this.buffering = buffering
        // Each true call counts an episode and restarts the timer, so two true calls in a row
        // count twice and lose the first open interval.
        if (buffering) {
            bufferCount++
            bufferStartTime = SystemClock.elapsedRealtime()
        } else {
            // A false without an open episode adds nothing.
            if (bufferStartTime > 0) {
                totalBufferTime += SystemClock.elapsedRealtime() - bufferStartTime
            }
            bufferStartTime = 0L
        }
    }

    /**
     * 重置统计
     */
    fun resetStats() {
        buffering = false
        bufferCount = 0
        bufferStartTime = 0L
        totalBufferTime = 0L
    }

    /**
     * 上报歌曲统计（EasyTrace）
     */
    fun reportSongStat(currentPlayInfo: KGTalleRel?) {
        if (currentPlayInfo == null) return
        if (!isStatEnabled()) return
        val songStat = FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.SONG_PLAY_STAT)
        songStat.setFo(currentPlayInfo.source)
        songStat.setScidAlbumid(currentPlayInfo.mixId.toString())
        EasyTraceReporter.reportDefault(songStat)
    }

    private fun isStatEnabled(): Boolean {
        // Decided once per process; a later config change is not seen.
        var enabled: Boolean = if (statEnabledValue != null) {
            statEnabledValue!!
        } else {
            val threshold: Int =
                ConfigManager2.getInstance().getInt(CommonConfigKeys.playBufferStatPercent, 20)
            // With the default threshold 20, stats are enabled only when getMidHundredResult is
            // below 20; 0 or less disables them and 100 or more enables them.
            val result = if (threshold <= 0) {
                false
            } else if (threshold >= 100) {
                true
            } else {
                PlayConfigUtil.getMidHundredResult() < threshold
            }
            statEnabledValue = result
            result
        }

        return enabled
    }


}
