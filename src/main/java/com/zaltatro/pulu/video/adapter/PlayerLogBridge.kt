/*
 * Connects the player's logging hook to the app logger through a private forwarder installed on
 * the first registerLogger call.
 */
package com.zaltatro.pulu.video.adapter

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.svplayer.log.IPlayerLog
import com.zaltatro.svplayer.log.PlayerLog

/**
 * 播放器内核日志 → 上层 [DebugLog] 转发
 *
 * 把 [PlayerLog] 的 d/e/i/v/w 转发到 [DebugLog] 对应方法，
 * 只注册一次
 */
object PlayerLogBridge {
    @Transient
    private var registered = false

    fun registerLogger() {
        // Later calls return here, so this object hands PlayerLog at most one forwarder.
        if (registered) return
        registered = true
        PlayerLog.registerLogger(PlayerLogForwarder())
    }

    /**
     * Maps each level to one DebugLog call: i goes to the stack-logging variant, and d and e to
     * the pair variants.
     */
    private class PlayerLogForwarder : IPlayerLog {
        override fun v(tag: String, s: String) = DebugLog.logVerbose(tag, s)
        override fun d(tag: String, s: String) = DebugLog.logDebugPair(tag, s)
        override fun i(tag: String, s: String) = DebugLog.logInfoWithStack(tag, s)
        override fun w(tag: String, s: String) = DebugLog.logWarning(tag, s)
        override fun e(tag: String, s: String) = DebugLog.logErrorPair(tag, s)
    }
}
