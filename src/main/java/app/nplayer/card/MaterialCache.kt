package app.nplayer.card

import android.util.LruCache
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import kotlin.math.min
import app.realtime.ConfigManager2

/**
 * MixId NPlayer Material Cache
 * Memory cache only + TTL Expiration Mechanism
 */
class MaterialCache private constructor() {

    companion object {
        @Volatile
        private var instance: MaterialCache? = null

        fun getInstance(): MaterialCache {
            // Double-checked locking: the @Volatile field lets the unlocked first read see a fully
            // built instance, and the second check inside the lock stops two threads both creating
            // one.
            return instance ?: synchronized(this) {
                instance ?: MaterialCache().also { instance = it }
            }
        }
    }

    // Memory Cache (LRU Policy)
    private val cache: LruCache<String, CachedItem>

    init {
        // Calculate memory cache capacity in KB (1/8 of max memory, max 24MB)
        val maxMemory = Runtime.getRuntime().maxMemory() / 1024
        // Sizes are in KB to match sizeOf. Example: a 256 MB heap gives 262144 KB / 8 = 32768 KB,
        // which is capped to 24576 KB (24 MB).
        val cacheSize = min((maxMemory / 8).toInt(), 24 * 1024)
        cache = MaterialLruCache(cacheSize)
    }

    /**
     * Get Cache Expiration Time (Read from Config)
     */
    private val defaultExpireMs: Long
        get() {
            // The default is 10 minutes. It is read on every access, so a config change affects
            // later puts but not entries already stored.
            return ConfigManager2.getInstance().getLong(ConfigKey("listen.params.cylevel.time_expired_player_bg"), 10 * 60 * 1000L) }

    /**
     * Generate Memory Cache Key
     */
    fun buildCacheKey(mixId: Long, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int): String {
        val coverMd5 = Md5Hasher.md5(coverUrl ?: "")
        // Null and empty cover URLs hash the same input, so they share a key.
        return "mixed_${mixId}_${coverMd5}_${width}x${height}_topBlur${topBlurHeight}_fade${topBlurFadeStart}_v10"
    }

    /**
     * Get Material from Memory Cache
     * @return BgMaterial or null (not exists, expired or recycled)
     */
    fun get(key: String): NPlayPageBgManager.BgMaterial? {
        val cached = cache.get(key)
        if (cached == null) {
            if (DebugLog.anyLogEnabled) { DebugLog.logDebugPair("log.test.bgcache", "memory cache miss, key=${key}, reason=empty") }
            return null
        }
        // Stale entries are removed on read; nothing removes them by age in the background.
        if (cached.isExpired()) {
            cache.remove(key)
            if (DebugLog.anyLogEnabled) { DebugLog.logDebugPair("log.test.bgcache", "memory cache miss, key=${key}, reason=expired") }
            return null
        }
        if (cached.isRecycled()) {
            cache.remove(key)
            if (DebugLog.anyLogEnabled) { DebugLog.logDebugPair("log.test.bgcache", "memory cache miss, key=${key}, reason=recycled") }
            return null
        }
        if (DebugLog.anyLogEnabled) { DebugLog.logDebugPair("log.test.bgcache", "memory cache hit, key=${key}") }
        return cached.material
    }

    /**
     * Check if Material is Recycled
     */
    private fun CachedItem?.isRecycled(): Boolean {
        // Returns true when the item, its material or its bitmap is null, so a material without a
        // bitmap is treated as recycled and dropped.
        return this?.material?.bgImage?.isRecycled != false }

    /**
     * Write Final Material to Memory Cache
     *
     * expireTimeMs defaults to the TTL from config
     */
    fun put(key: String, material: NPlayPageBgManager.BgMaterial, expireTimeMs: Long = defaultExpireMs) {
        if (key.isBlank()) return

        // Use expireTimeMs if positive, otherwise the configured default; never below 30s
        val actualExpireTimeMs = if (expireTimeMs > 0) expireTimeMs.coerceAtLeast(30 * 1000L) else defaultExpireMs.coerceAtLeast(30 * 1000L)
        val expireTime = System.currentTimeMillis() + actualExpireTimeMs

        // Create cache object and put into LRU
        cache.put(key, CachedItem(material, expireTime))
        if (DebugLog.anyLogEnabled) { DebugLog.logDebugPair("log.test.bgcache", "memory cache put success, key=${key}, expireInMs=${actualExpireTimeMs}") }
    }

    /**
     * Clear All Cache
     */
    fun clear() {
        cache.evictAll()
    }

    /**
     * Internal Cache Object, wraps Material and expiration time
     */
    private data class CachedItem(
        val material: NPlayPageBgManager.BgMaterial,
        val expireTime: Long
    ) {
        fun isExpired(): Boolean {
            // Strictly greater, so an entry is still valid at exactly expireTime.
            return System.currentTimeMillis() > expireTime }
    }

    /**
     * Remove Memory Cache Entries by MixId
     */
    fun removeMixEntries(mixId: Long) {
        val prefix = "mixed_${mixId}_"
        // The trailing underscore in the prefix keeps mixId 12 from matching keys for 123.
        // Iterating over a snapshot lets entries be removed from the live cache during the loop.
        cache.snapshot().keys.filter { it.contains(prefix) }.forEach { key ->
            cache.remove(key)
        }
    }

    /**
     * Memory Cache Implementation with LRU
     */
    private class MaterialLruCache(maxSize: Int) : LruCache<String, CachedItem>(maxSize) {

        override fun sizeOf(key: String, item: CachedItem): Int {
            // Calculate memory size (KB)
            val bitmapSize = item.material.bgImage?.let { it.byteCount / 1024 } ?: 0
            val colorSize = if (item.material.mainColor != null) 4 else 0
            val mixIdSize = if (item.material.mixId != null) 8 else 0
            // At least 1 KB, so entries with no bitmap still count toward maxSize. Example: a
            // 1080x1920 ARGB_8888 bitmap is 8294400 bytes, which counts as 8100 KB.
            return maxOf(bitmapSize + colorSize + mixIdSize, 1)
        }

        override fun entryRemoved(evicted: Boolean, key: String, oldValue: CachedItem, newValue: CachedItem?) {
            // No extra cleanup on removal
        }
    }
}
