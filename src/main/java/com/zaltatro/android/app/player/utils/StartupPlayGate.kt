/*
 * Holds process-wide startup state that decides whether playback may start by itself at launch.
 * Callers record an explicit mixId with setPendingMixId and the launch conditions with
 * updateStartupContext. getSnapshot copies both into a StartupPlayRequest and resets everything,
 * so each recorded context is read once. Every public method synchronizes on the object, so
 * updates and the read-and-reset never interleave.
 */
package com.zaltatro.android.app.player.utils

object StartupPlayGate {

    /**
     * 启动播放请求快照。
     */
    data class StartupPlayRequest(
        val pendingMixId: Long,
        val blockReason: String,
        val intentPrinter: String,
        val isLauncherStart: Boolean,
        val isLaunchedFromHistory: Boolean,
        val isActivityRestored: Boolean,
        val isDeviceInteractive: Boolean,
        val isKeyguardLocked: Boolean
    ) {
        /**
         * 仅当存在外部明确塞进来的 pendingMixId 时，才视为显式播放请求。
         */
        val hasExplicitPlayRequest: Boolean = pendingMixId > 0L

        /**
         * 只有没有显式播放请求并且存在阻止原因时，才真正拦截自动播放。
         */
        val shouldBlockAutoPlay: Boolean = !hasExplicitPlayRequest && blockReason.isNotEmpty()

        /**
         * This override is needed because the derived flags are body properties, which a data
         * class's generated toString leaves out.
         */
        override fun toString(): String =
            "StartupPlayRequest(pendingMixId=$pendingMixId, blockReason='$blockReason', intentPrinter='$intentPrinter'" +
                ", isLauncherStart=$isLauncherStart, isLaunchedFromHistory=$isLaunchedFromHistory" +
                ", isActivityRestored=$isActivityRestored, isDeviceInteractive=$isDeviceInteractive" +
                ", isKeyguardLocked=$isKeyguardLocked, hasExplicitPlayRequest=$hasExplicitPlayRequest" +
                ", shouldBlockAutoPlay=$shouldBlockAutoPlay)"
    }

    private var pendingMixId: Long = 0L
    /**
     * Until updateStartupContext runs, the reason is non-empty, so a snapshot with no explicit
     * mixId blocks auto-play.
     */
    private var blockReason = "startup_context_unknown"
    private var intentPrinter = "hello"
    private var isLauncherStart = false
    private var isLaunchedFromHistory = false
    private var isActivityRestored = false
    private var isDeviceInteractive = false
    /**
     * Defaults assume a locked, non-interactive device, and reset restores them.
     */
    private var isKeyguardLocked = true

    /**
     * 仅记录“外部显式要求播放的 mixId”。
     */
    @JvmStatic
    @Synchronized
    fun setPendingMixId(mixId: Long) {
        // Zero and negative ids are ignored, so they cannot erase a pending request. A new
        // positive id replaces the old one.
        if (mixId <= 0L) return
        pendingMixId = mixId
    }

    @JvmStatic
    @Synchronized
    fun getPendingMixId(): Long = pendingMixId

    @JvmStatic
    @Synchronized
    fun clearPendingMixId(mixId: Long) {
        if (mixId <= 0L) return
        // Clears only on a match, so clearing an older id leaves a newer request in place.
        if (pendingMixId == mixId) {
            pendingMixId = 0L
        }
    }

    /**
     * 更新当前启动上下文。
     */
    @JvmStatic
    @Synchronized
    fun updateStartupContext(
        intentPrinter: String,
        isLauncherStart: Boolean,
        isLaunchedFromHistory: Boolean,
        isActivityRestored: Boolean,
        isDeviceInteractive: Boolean,
        isKeyguardLocked: Boolean
    ) {
        this.intentPrinter = intentPrinter
        this.isLauncherStart = isLauncherStart
        this.isLaunchedFromHistory = isLaunchedFromHistory
        this.isActivityRestored = isActivityRestored
        this.isDeviceInteractive = isDeviceInteractive
        this.isKeyguardLocked = isKeyguardLocked
        // Joins each condition that holds. For example, a history launch with the screen off gives
        // "launched_from_history,screen_off". With none, the string is empty and auto-play is
        // allowed. isLauncherStart and intentPrinter never affect it.
        blockReason = buildList {
            if (isLaunchedFromHistory) add("launched_from_history")
            if (isActivityRestored) add("activity_restored")
            if (!isDeviceInteractive) add("screen_off")
            if (isKeyguardLocked) add("keyguard_locked")
        }.joinToString(",")
    }

    /**
     * 读取并消耗当前启动期播放请求快照。
     */
    @JvmStatic
    @Synchronized
    fun getSnapshot(): StartupPlayRequest {
        // With pendingMixId 5 and blockReason "screen_off", hasExplicitPlayRequest is true and
        // shouldBlockAutoPlay is false. With pendingMixId 0, shouldBlockAutoPlay becomes true.
        val snapshot = StartupPlayRequest(
            pendingMixId = pendingMixId,
            blockReason = blockReason,
            intentPrinter = intentPrinter,
            isLauncherStart = isLauncherStart,
            isLaunchedFromHistory = isLaunchedFromHistory,
            isActivityRestored = isActivityRestored,
            isDeviceInteractive = isDeviceInteractive,
            isKeyguardLocked = isKeyguardLocked
        )
        // Resetting inside the same lock consumes the state. A second call with no new update
        // returns the defaults, including blockReason startup_context_unknown.
        reset()
        return snapshot
    }

    private fun reset() {
        pendingMixId = 0L
        blockReason = "startup_context_unknown"
        intentPrinter = "hello"
        isLauncherStart = false
        isLaunchedFromHistory = false
        isActivityRestored = false
        isDeviceInteractive = false
        isKeyguardLocked = true
    }
}
