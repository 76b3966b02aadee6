/*
 * Builds cache events whose payload is the source map encoded as a JSON object string.
 */
package ixvanex.cscc

import app.cache.CacheEvent
import app.device2.AppInfo2
import com.lordaren.ixvanex.lib.base.CacheAdapter
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class JsonCacheAdapter : CacheAdapter {
    override fun buildEvent(bussniss: String, srcData: Map<String, String?>): CacheEvent {
        val dataStr = serializeSrcData(srcData)
        // The event gets id "2", an empty second field and the time in whole seconds, e.g.
        // 1700000000999 ms becomes 1700000000.
        return CacheEvent("2", "", dataStr, (AppInfo2.getCurrentTimeMillis() / 1000).toInt())
    }

    /**
     * A null map encodes as the text null, and null values stay JSON null, e.g. {a=null} gives
     * {"a":null}.
     */
    fun serializeSrcData(srcData: Map<String, String?>?): String {
        return Json.encodeToJsonElement(
            MapSerializer(String.serializer(), String.serializer().nullable).nullable,
            srcData
        ).toString()
    }
}
