package download.model

/**
 * Sealed, so a when over Enabled and Disabled needs no else branch.
 */
sealed class P2pConfig {
    /**
     * 使用 fileHash 触发 p2papi 下载。
     *
     * @param fileHash 资源哈希值。
     * @param source p2p 数据源标识，默认 2。
     * @param p2pCacheOnly 是否只定位 P2P 缓存，不下载。
     */
    data class Enabled(
        val fileHash: String,
        val source: Int = 2,
        val p2pCacheOnly: Boolean = false,
    ) : P2pConfig()

    /** 不启用 p2papi，走普通 URL 下载。 */
    object Disabled : P2pConfig()
}
