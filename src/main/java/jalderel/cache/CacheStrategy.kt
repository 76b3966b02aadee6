/*
 * Lists three caching choices, and the companion keeps HASH_MAP as a private default.
 */
package jalderel.cache

enum class CacheStrategy {
    SPARSE_ARRAY,  // 稀疏数组
    HASH_MAP,      // HashMap
    NO_CACHE;      // 不使用缓存

    companion object {
        private val DEFAULT_STRATEGY = HASH_MAP
    }


}
