/*
 * Cycles the player through three play modes in a fixed order, skips modes the current playback
 * context does not allow, and applies the choice through PlaybackServiceUtil. switchPlayMode
 * checks availability, a time-based throttle and a blocking check. It then finds the current mode
 * in the list, asks resolveNextIndex for the next slot, sets and broadcasts the mode, calls the
 * listener and reports statistics. lastSwitchTime is the only mutable state, and it is shared by
 * every caller of isThrottled.
 */
package com.zaltatro.common.player.manager

import android.content.Intent
import android.text.TextUtils
import app.broadcast.BroadcastUtils
import app.stats.EasyTraceReporter
import app.user.GlobalVariableAccess
import com.zaltatro.android.app.player.utils.PlayerUtils
import com.zaltatro.android.welberex.utils.WelbeRexComUtils
import com.zaltatro.android.mymusic.roam.RoamHelper
import com.zaltatro.android.mymusic.scenemusic.SceneMusicHelper
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.draderex.PersonFmMode
import kotlin.jvm.functions.Function1

/**
 * 播放模式控制器
 */
object PlayModeController {
    /**
     * 循环模式
     */
    private val modes = ArrayList<PlayMode>().apply {
        // The list order is the cycle order: mode 1, then 3, then 2, then back to 1.
        // switchPlayMode steps through the list by index, so reordering these lines changes the
        // cycle.
        add(PlayMode(1, "顺序播放"))
        add(PlayMode(3, "随机播放"))
        add(PlayMode(2, "单曲循环"))
    }
    private val logTag = "PlayModeController"

    /**
     * Starts at 0, so the first throttle check passes and records its time.
     */
    private var lastSwitchTime = 0L

    /**
     * 判断播放模式是否可用
     */
    @JvmStatic
    fun isAvailable(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val switcher = SwordProxy.proxy0Arg(null, 185284890374163L)
            if (switcher.isSupported) {
                return switcher.result as Boolean
            }
        }
        return true
    }

    /**
     * Takes a candidate list index and returns the index to use, which can itself be out of range;
     * the caller maps such values to 0.
     */
    private fun resolveNextIndex(nextIndex: Int): Int {
        var nextIndex = nextIndex
        if (SwordSwitches.switches2 != null) {
            val switcher = SwordProxy.proxy1Arg(nextIndex, this, 185280595406866L)
            if (switcher.isSupported) {
                return switcher.result as Int
            }
        }
        // Wraps past the end: from mode 2 at index 2, the candidate 3 becomes 0, which is mode 1.
        if (nextIndex < 0 || nextIndex >= modes.size) {
            nextIndex = 0
        }
        if (modes.get(nextIndex).mode == 3) {
            if (SceneMusicHelper.isPlayingSceneMusic() || RoamHelper.isPlayRoaming() || PersonFmMode.isPlayingNewPersonFm || PersonFmMode.isPlayingDiscovery || PlaybackServiceUtil.isMainDiscoveryQueue()) {
                if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                    logTag,
                    "filter:当前模式不支持随机播放"
                )
                // Skips mode 3 by moving to the next slot; for example, from mode 1 the candidate
                // 1 becomes 2, which gives mode 2.
                return nextIndex + 1
            }
        } else if (modes.get(nextIndex).mode == 2 && FeeSupportServerUtils.isClimaxModeActive()) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                logTag,
                "预览模式下，跳过"
            )
            // Skipping mode 2 goes to index 0, which is mode 1; for example, from mode 3 at index
            // 1, the candidate 2 resolves to 0.
            return 0
        }
        return nextIndex
    }

    /**
     * 切换播放模式
     */
    fun switchPlayMode(
        linstener: Function1<Int, Unit>?,
        source: String,
        isPlayer: Boolean,
        pageId: Int
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val switcher = SwordProxy.proxy4Arg(
                linstener,
                source,
                isPlayer,
                pageId,
                this,
                185276300439569L
            )
            if (switcher.isSupported) {
                return switcher.result as Boolean
            }
        }
        if (!isAvailable()) {
            return false
        }
        try {
            //切换太快处理
            if (isThrottled(500)) {
                // A throttled call or a blocked action still returns true, so the caller cannot
                // tell it apart from a real switch.
                return true
            }
            //一起听保护
            if (WelbeRexComUtils.blockAction(true)) {
                return true
            }
            //统计、日志上报辅助数据
            val oldConfig = PlaybackServiceUtil.getRepeatPlayMode()
            // The old values are read before the switch so that the reports below can compare the
            // old, expected and actual modes.
            val oldMode = PlaybackServiceUtil.getPlayMode()

            //找出当前模式在列表中的位置
            val index = modes.indexOf(PlayMode(oldMode,""))
            //下一个模式
            val nextMode = resolveNextIndex(index + 1)
            // indexOf matches by mode only, through PlayMode.equals; an unknown current mode gives
            // -1, so the candidate is 0 and mode 1 is chosen.
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                logTag,
                "index:$nextMode"
            )
            //取出下一个模式
            val targetMode = modes.get(
                if (nextMode < 0 || nextMode >= modes.size)
                    0 else nextMode
            )
            if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair(
                logTag,
                "index:" + targetMode.modeName
            )
            //切换播放模式
            PlaybackServiceUtil.setPlayModeNotify(targetMode.mode)

            //发广播，通知播放器更新播放模式
            val intent: Intent =
                KGIntent("com.zaltatro.android.music.musicservicecommand.switch_playmode")
            intent.putExtra("PlayMode", targetMode.mode)
            intent.putExtra("playmode_broadcast_changed", false)
            BroadcastUtils.sendBroadcast(intent)

            //当前播放模式状态
            val newConfig = PlaybackServiceUtil.getRepeatPlayMode()
            //统计
            if (isPlayer) {
                // This first event is reported only for calls from the player page; the second
                // event below is reported on every switch that gets this far.
                EasyTraceReporter.reportImmediate(
                    (WidgetTraceTask(
                        EasyTraceEvent(
                            16339,
                            "播放页",
                            "点击",
                            "点击选择循环模式"
                        )
                    ).setSvar1(targetMode.modeName) //targetMode
                        .setSvar2(newConfig.getLabel()) //newMode
                        .setSvar4(oldConfig.getLabel())) //oldMode
                )
            }

            //回调给播放器
            if (linstener != null) {
                linstener.invoke(targetMode.mode)
            }

            //提示切换状态
            if (!TextUtils.equals(newConfig.getLabel(), targetMode.modeName)) {
                // A mismatch means the service reports a different mode than the one requested; it
                // is logged with the old, expected and actual labels, and global flag 289 is set.
                PlayerUtils.reportPlayMode("上一次模式:" + oldConfig.getLabel() + ",预期模式：" + targetMode.modeName + ",实际模式：" + newConfig.getLabel())
                GlobalVariableAccess.getInstance()
                    .setBoolean(289, true)
            }

            //统计Task
            val task = WidgetTraceTask(
                EasyTraceEvent(
                    126051,
                    "播放器",
                    "点击",
                    "播放模式"
                )
            )
            if (pageId > 0) {
                task.setSvar4("" + pageId)
            }
            EasyTraceReporter.reportImmediate(
                task.setSvar1(targetMode.modeName) //targetMode
                    .setSource(PlaybackServiceUtil.getSourceName()) //mainSource
                    .setAbsSvar3(source)
                    .setSvar2(newConfig.getLabel()) //newMode
                    .setSvar4(oldConfig.getLabel())
            ) //oldMode
            return true
        } catch (e: Throwable) {
            // Any throwable in the switch path is printed and turned into false; work done before
            // it, such as the mode change or the broadcast, is not undone.
            e.printStackTrace()
            return false
        }
    }

    /**
     * 是否达到阈值
     *
     * @param interval 阈值
     * @return true 时间过短, 过滤
     */
    fun isThrottled(interval: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val switcher = SwordProxy.proxy1Arg(interval, this, 185272005472272L)
            if (switcher.isSupported) {
                return switcher.result as Boolean
            }
        }
        val now = System.currentTimeMillis()
        // A negative interval falls back to 500 ms; an interval of 0 is kept and then never
        // throttles, because the gap must be strictly below it.
        val thresholdMillis = if (interval < 0) 500 else interval //默认500毫秒
        val gap = now - lastSwitchTime
        // Example with 500 ms: a switch at t=1000 records 1000; a call at 1300 (gap 300) is
        // throttled and leaves the record at 1000; a call at 1600 (gap 600) passes and records
        // 1600. A gap of 0 or less, such as two calls in the same millisecond, is not throttled.
        if (0 < gap && gap < thresholdMillis) {
            return true
        }
        lastSwitchTime = now
        return false
    }

    /**
     * Pairs a mode number with its display label; equality and hash use only the mode, so a probe
     * built with an empty name finds the listed entry.
     */
    private class PlayMode(mode: Int, modeName: String) {
        /**
         * 模式
         */
        val mode: Int
        /**
         * 描述、名称
         */
        val modeName: String

        init {
            this.mode = mode
            this.modeName = modeName
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            val clazz: Class<*>? = other?.javaClass
            // Requires the exact class, so null or any other type is unequal.
            if (PlayMode::class.java != clazz) return false
            val that = other as PlayMode?
            return mode == that!!.mode
        }

        override fun hashCode(): Int {
            return mode
        }
    }
}
