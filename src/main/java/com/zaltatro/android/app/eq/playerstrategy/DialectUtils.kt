/*
 * Helpers for dialect playback. They map the dialect keys "dialect_1" to "dialect_3" to an
 * AudioQuality and a display name, and read the global switch and per-collection choice from
 * SpecialDialectPrefs. closeDialect clears the global switch. It shows a toast naming the cause
 * only if dialect was active for the current play info, and replays from the current position when
 * a dialect quality is playing and the flag is not 1, 2, 3, 4 or 7.
 */
package com.zaltatro.android.app.eq.playerstrategy

import app.context2.AppState
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.service.util.PlayerLogger
import com.zaltatro.framework.setting.operator.SpecialDialectPrefs

/**
 * 方言相关工具类
 */
object DialectUtils {

    private fun showDialectCloseToast(newFlag: Int) {
        // Flags 1, 3 and 4 fall through every branch and show no toast.
        when (newFlag) {
            2 -> {
                //伴唱
                ToastUtil.showToast("已开启伴唱，方言模式已关闭")
            }

            5, 6 -> {
                //节奏闪光 一键dj
                ToastUtil.showToastWithContext(
                    AppState.getContext(),
                    "已开启节奏闪光/一键DJ，方言模式已关闭"
                )
            }

            7 -> {
                //AI换声
                ToastUtil.showToast("已开启AI换音，方言模式已关闭")
            }
        }
    }

    /**
     * 方言播放关闭
     * @param flag 触发关闭的业务标记
     */
    @JvmStatic
    fun closeDialect(flag: Int) {
        PlayerLogger.logSimple("player_viper_dialect", "closeDialect: $flag")
        val curPlayingMusic = PlaybackServiceUtil.getCurrentPlayInfo()
        // This must run before the switch is cleared below, because isDialectOpen reads the same
        // preference.
        if (isDialectOpen() && isDialectOpenFor(curPlayingMusic)) {
            showDialectCloseToast(flag)
        }
        SpecialDialectPrefs.isDialectOpen = false
        // Example: flag 6 while a dialect quality is playing triggers the replay; flag 2 in the
        // same state leaves playback alone.
        if (flag != 1 &&
            flag != 2 &&
            flag != 3 &&
            flag != 4 &&
            flag != 7 &&
            AudioQuality.isDialectQuality(PlaybackServiceUtil.getPlaybackQuality())
        ) {
            //正在播放方言音质，需要切流
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("player_viper_dialect", "closeDialect-切流.")
            PlaybackServiceUtil.playFromPosition(
                PlaybackServiceUtil.getPlayPosition()
            )
        }
    }

    @JvmStatic
    fun entityToAudioQuality(dialect: String): AudioQuality? {
        // Unknown keys, including "dialect_close", give null, which makes
        // DialectMakeFileStrategy.makeQuality return null.
        return when (dialect) {
            "dialect_1" -> AudioQuality.QUALITY_DIALECT_SICHUAN
            "dialect_2" -> AudioQuality.QUALITY_DIALECT_WU
            "dialect_3" -> AudioQuality.QUALITY_DIALECT_SHANXI
            else -> null
        }
    }

    @JvmStatic
    fun isDialectPlaying(): Boolean {
        return AudioQuality.isDialectQuality(PlaybackServiceUtil.getPlaybackQuality())
    }

    @JvmStatic
    fun getDialectName(dialect: String?) = when (dialect) {
        "dialect_1" -> "四川话"
        "dialect_2" -> "吴语"
        "dialect_3" -> "陕西话"
        else -> ""
    }

    @JvmStatic
    fun isDialectSong(music: KGTalleRel?): Boolean {
        return if (music != null) {
            if (music.globalCollectionId != null) {
                val open = isDialectOpenFor(music.globalCollectionId)
                open
            } else {
                false
            }
        } else {
            false
        }
    }

    @JvmStatic
    fun isDialectOpenFor(globalCollectionId: String?): Boolean {
        return if (globalCollectionId == null) {
            false
        } else {
            val dialect = SpecialDialectPrefs.getDialect(globalCollectionId)
            // Any stored value except "dialect_close" counts as open.
            dialect != "dialect_close"
        }
    }

    @JvmStatic
    fun isDialectOpen(): Boolean {
        return SpecialDialectPrefs.isDialectOpen
    }
}
