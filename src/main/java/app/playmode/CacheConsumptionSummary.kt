/*
 * Immutable record of how many songs one cache source consumed for one listen mode id.
 */
package app.playmode

data class CacheConsumptionSummary(
    private val cacheSource: Int,
    private val listenModeId: String,
    private val count: Int
) {
    fun getCacheSource(): Int {
        return cacheSource
    }

    fun getCount(): Int {
        return count
    }

    fun getListenModeId(): String {
        return listenModeId
    }
}
