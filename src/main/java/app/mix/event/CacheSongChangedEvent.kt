/*
 * Reports a mix added to or removed from the cache; the factories set action 1 for added and 2 for
 * removed.
 */
package app.mix.event

/**
 * 用于缓存的歌曲变化（增加或移除）
 */
data class CacheSongChangedEvent(
    val mixId: Long,
    val action: Int
) {
    companion object {
        @JvmStatic
        fun added(mixId: Long): CacheSongChangedEvent {
            return CacheSongChangedEvent(mixId, 1)
        }

        @JvmStatic
        fun removed(mixId: Long): CacheSongChangedEvent {
            return CacheSongChangedEvent(mixId, 2)
        }
    }
}
