/*
 * Fee task for playing from a song list, adding local checks on top of MultiSongFeeTask. Before
 * fee data is fetched, a repeat song with autoDownload 0 is checked by LocalBelriVikManager and
 * may count as free. getFeeResourceDatas converts the current song into goods and marks goods with
 * the VIP flag. openSongList reads those goods to flag listen-part playback, so fee data must be
 * prepared before opening. hasPayment lets a positive day count override the base result.
 */
package com.zaltatro.framework.valrenix

import android.os.SystemClock
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import ixvezo.Logger2
import app.task2.LoadableHolder
import app.download4.DebugLogger

/**
 * 听一听
 */
class ListenLocalFeeTask(songs: Array<KGTalleRel>?) : MultiSongFeeTask(songs) {

    override fun openSongList(songs: Array<KGTalleRel>?, position: Int, isForceReplace: Boolean, autoStart: Boolean): String {
        // getOrNull keeps an out-of-range position from throwing. A missing holder or missing
        // goods means the song is not in listen-free mode.
        val holder = mFeeResourceDatas.getOrNull(position)
        val goods = holder?.observer
        val isListenFreeMode = goods?.hasListenPart() == true
        if (songs != null && position < songs.size && isListenFreeMode) {
            songs[position].isListenPart = true
        }
        return super.openSongList(songs, position, isForceReplace, autoStart)
    }

    override fun isFeeSkipped(): Boolean {
        return false
    }

    override fun isMusicFree(wrapper: KGTalleRel?, isBeforeGetFeeDatas: Boolean): Boolean {
        // Only the pre-fetch check of a repeat song without auto download asks the local manager.
        // A false local answer still falls through to the base check.
        if (isBeforeGetFeeDatas && wrapper != null && wrapper.isRepeat && autoDownload == 0) {
            val st = SystemClock.elapsedRealtime()
            val free = LocalBelriVikManager.isMusicFree(wrapper)
            if (free) {
                if (DebugLog.isLoggable) {
                    Logger2.logAdaptiveWarn("ListenLocalFeeTask", "isMusicFree true, " + (SystemClock.elapsedRealtime() - st))
                }
                return true
            } else if (DebugLog.isLoggable) {
                Logger2.logAdaptiveWarn("ListenLocalFeeTask", "isMusicFree false, " + (SystemClock.elapsedRealtime() - st))
            }
        }
        return super.isMusicFree(wrapper, isBeforeGetFeeDatas)
    }

    override fun hasPayment(): Boolean {
        if (DebugLog.isLoggable) {
            Logger2.logAdaptiveWarn("ListenLocalFeeTask", "hasPayment")
        }
        if (DebugLog.isLoggable) {
            DebugLogger.start("ListenLocalFeeTask_hasPayment")
        }
        // When the base result is true, checkCanObleVelByDayCount refreshes canObleVelByDayCount
        // first. Any count above 0, for example 1, turns the result to false.
        var noPay = super.hasPayment()
        if (noPay) {
            checkCanObleVelByDayCount()
            if (canObleVelByDayCount > 0) {
                noPay = false
                if (DebugLog.isLoggable) {
                    Logger2.logAdaptiveWarn("ListenLocalFeeTask", "canObleVelByDayCount > 0")
                }
            }
            if (DebugLog.isLoggable) {
                DebugLogger.step("ListenLocalFeeTask_hasPayment", "checkCanObleVelByDayCount")
            }
        }
        if (DebugLog.isLoggable) {
            DebugLogger.log("ListenLocalFeeTask_hasPayment", "res: $noPay")
        }
        return noPay
    }

    override fun getFeeResourceDatas(): List<LoadableHolder<KGTalleRel>> {
        val datas = super.getFeeResourceDatas()
        // The final datas!! throws when the base returns null, so this check only skips the
        // conversion.
        if (datas != null) {
            val data = datas.getOrNull(currentPosition)
            if (data != null) {
                if (DebugLog.isLoggable) {
                    Logger2.logAdaptiveWarn("ListenLocalFeeTask", "musicToGood " + data.value?.songDisplayName)
                }
                data.observer = LocalBelriVikManager.convertMusicToGoods(data.value)
                if (data.observer != null && BelriVikUtils.hasVipFlag(data.observer)) {
                    // Only converted goods carrying the VIP flag get position 1; other holders
                    // keep their position.
                    data.setPosition(1)
                }
            }
        }
        return datas!!
    }

    override fun isVipFreeEnabled(): Boolean {
        return FeeFunctionConfigUtils.isListenOnlyCheckCurPlay()
    }

    override fun canUseObleVel(): Boolean {
        return false
    }
}
