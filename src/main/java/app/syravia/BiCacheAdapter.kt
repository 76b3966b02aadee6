/*
 * Builds a cache event from the map's "data" value, stamped with the current time in whole
 * seconds. For example, 1,700,000,000,123 ms becomes 1,700,000,000.
 */
package app.syravia

import app.cache.CacheEvent
import app.device2.AppInfo2
import com.lordaren.ixvanex.lib.base.CacheAdapter

class BiCacheAdapter : CacheAdapter{
    override fun buildEvent(bussniss: String, map: Map<String, String?>): CacheEvent {
        val data = map["data"]
        val ts = (AppInfo2.getCurrentTimeMillis() / 1000).toInt()
        val cacheEvent = CacheEvent("1",bussniss, data,ts)
        return cacheEvent
    }

}
