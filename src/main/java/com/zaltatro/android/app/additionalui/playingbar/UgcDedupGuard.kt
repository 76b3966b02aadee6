package com.zaltatro.android.app.additionalui.playingbar

/**
 * UGC 去重保护：避免同一个 ugcId 被重复处理。
 *
 * 保存最近一次 ugcId、已处理的 ugcId 和 handled 标记。
 */
internal class UgcDedupGuard {
    private var lastUgcId: String? = null
    private var reportedUgcId: String? = null
    private var handled = false

    /**
     * @return true 表示本次 UGC 需要继续处理，false 表示本次应直接跳过。
     *
     * 规则说明：
     * 1) handled=true 时，直接拦截。
     * 2) reportedUgcId == ugcId 时，说明同一 UGC 已处理，标记 handled 并拦截。
     * 3) 其余情况放行。
     */
    fun shouldProcess(ugcId: String): Boolean {
        // An empty id counts as no id. It never matches reportedUgcId, so it passes unless handled
        // is set.
        val validUgcId = ugcId.ifEmpty { null }
        if (handled) return false
        if (validUgcId != null && reportedUgcId == validUgcId) {
            handled = true
            return false
        }
        return true
    }

    /**
     * 清空记录的 ugcId 与处理标记。
     */
    fun reset() {
        // Unlike resetLast, this also forgets the reported id.
        lastUgcId = null
        reportedUgcId = null
        handled = false
    }

    /**
     * 记录已处理的 ugcId。
     */
    fun markHandled(ugcId: String) {
        handled = true
        // An empty id still sets handled but keeps the previous reportedUgcId.
        reportedUgcId = ugcId.ifEmpty { null } ?: reportedUgcId
    }

    /**
     * UGC 变化时调用：记录最新 ugcId，并在切换时重置 handled。
     */
    fun onUgcChanged(ugcId: String) {
        val validUgcId = ugcId.ifEmpty { null } ?: return
        // handled is cleared only when switching between two different non-empty ids. The first id
        // after a reset keeps the current flag.
        if (lastUgcId != null && lastUgcId != validUgcId) {
            handled = false
        }
        lastUgcId = validUgcId
    }

    /**
     * 重置最近一次 ugcId 与处理标记。
     */
    fun resetLast() {
        lastUgcId = null
        handled = false
    }

    fun clearLast() {
        lastUgcId = null
        handled = false
    }

}
