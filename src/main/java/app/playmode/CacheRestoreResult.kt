/*
 * Carries the outcome of a cache restore: playable songs, fallback songs, and per-source
 * consumption counts that sumConsumedCount totals.
 */
package app.playmode

import com.zaltatro.android.common.entity.KGSong

/**
 * 缓存恢复结果。
 * @param songs 可立即播放的推荐歌曲
 * @param fallbackSongs 普通歌曲兜底列表
 * @param consumed 本轮消费动作摘要
 */
data class CacheRestoreResult(
    private val songs: List<KGSong>,
    private val fallbackSongs: List<KGSong>,
    private val consumed: List<CacheConsumptionSummary>
) {
    fun getSongs(): List<KGSong> {
        return songs
    }

    fun getFallbackSongs(): List<KGSong> {
        return fallbackSongs
    }

    fun sumConsumedCount(cacheSource: Int, listenModeId: String?): Int {
        // Null, blank after trimming, or "-1" all become an empty id, so " 7 " matches summaries
        // with "7" and "-1" matches summaries with "".
        val targetModeId = listenModeId?.trim()
            .takeIf { !it.isNullOrEmpty() && it != "-1" }
            .orEmpty()
        return consumed
            .filter { it.getCacheSource() == cacheSource && it.getListenModeId() == targetModeId }
            .sumOf { it.getCount() }
    }
}
