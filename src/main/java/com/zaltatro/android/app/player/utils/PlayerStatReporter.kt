/*
 * Builds and sends the EasyTrace click event for the player page. reportClickWithExtras fills a
 * WidgetTraceTask with the current tab, audiobook flag, avatar type, click index, playback
 * duration, a position label, and algorithm and business ids from the current playback wrapper. It
 * lets the caller amend the task, then reports it; reportClick is the same call without extras.
 * The position label comes from getSourceLabel for index 16 and from getPlayPageLabel otherwise,
 * and both map unknown positions to the same fallback label. JvmName exposes these top-level
 * functions to Java as static methods of PlayerStatReporter.
 */
@file:JvmName("PlayerStatReporter")

package com.zaltatro.android.app.player.utils

import app.record.applyAlgAndBusinessId
import app.stats.EasyTraceReporter
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

fun getSourceLabel(position: Int): String {
    if (SwordSwitches.switches2 != null) {
        val proxyOneArg = SwordProxy.proxy1Arg(position, null, 147686746104849L)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as String
        }
    }
    return when (position) {
        0 -> "挂件"
        1 -> "底部"
        2 -> "更多页面"
        else -> "其他"
    }
}

fun getPlayPageLabel(position: Int): String {
    if (SwordSwitches.switches2 != null) {
        val proxyOneArg = SwordProxy.proxy1Arg(position, null, 147682451137552L)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as String
        }
    }
    return when (position) {
        // Position 0 gives a different label depending on PlayerCachePool.isLyricTypeOne().
        0 -> if (PlayerCachePool.isLyricTypeOne()) "歌词页" else "播放页内"
        1 -> "更多页内"
        2 -> "沉浸态"
        else -> "其他"
    }
}

fun reportClick(index: Int, position: Int, switchState: Int) {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(index, position, switchState, null, 147643796430871L).isSupported) {
        return
    }
    reportClickWithExtras(index, position, switchState, null)
}

fun reportClickWithExtras(index: Int, position: Int, switchState: Int, addMore: ((WidgetTraceTask) -> Any?)?) {
    if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(index, position, switchState, addMore, null, 147656681333266L).isSupported) {
        return
    }
    val widgetTraceTask = WidgetTraceTask(EasyTraceKeys2.hr)

    // The checks run in order and the first true one wins. When none matches, ccTabName is used,
    // falling back to the song label when it is empty, so an empty name gives "歌曲tab".
    val tabName = when {
        PlayerCachePool.isDefaultStyleOrTypeB() -> "歌曲tab"
        PlayerCachePool.isVideoLyricMode() -> "视频tab"
        PlayerCachePool.isVisualEffectTab() -> "场景tab"
        else -> "${PlayerCachePool.ccTabName.ifEmpty { "歌曲" }}tab"
    }
    widgetTraceTask.setSvar1(tabName)

    widgetTraceTask.setSvar2(if (PlayerCachePool.isAudioBookMode()) "1" else "0")
    widgetTraceTask.setAbsSvar3(PlayerCachePool.getAvatarTypeName())
    widgetTraceTask.setSvar4(index.toString())
    widgetTraceTask.setIvar2(PlaybackServiceUtil.getDuration().toString())

    if (index == 16) {
        widgetTraceTask.setAbsSvar5(getSourceLabel(position))
    } else {
        widgetTraceTask.setAbsSvar5(getPlayPageLabel(position))
    }

    val currentWrapper = PlaybackServiceUtil.getCurrentWrapper(true)
    widgetTraceTask.applyAlgAndBusinessId(
        currentWrapper?.dradeRexBiString,
        currentWrapper?.biBiz
    )

    // A negative switchState means there is no switch value, so ivar1 is left unset.
    if (switchState >= 0) {
        widgetTraceTask.setIvar1(switchState.toString())
    }

    // For index 43, ivar1 is replaced by the lyric source, or by "0" while the cache is not ready,
    // overriding any switchState written above.
    if (index == 43) {
        widgetTraceTask.setIvar1(if (PlayerCachePool.isCacheReady) PlayerCachePool.getLyricSource() else "0")
    }

    // addMore runs last, so it can overwrite any field set above before the event is sent.
    addMore?.invoke(widgetTraceTask)
    EasyTraceReporter.reportDefault(widgetTraceTask)
}
