package app.event.transform

import app.cache.CacheEvent
import com.lordaren.ixvanex.lib.base.CsccEntity
import com.lordaren.ixvanex.lib.core.data.DataTransformInterface
import calletra.EncryptedPayload

/**
 * Type "2" (apm): each event's JSON text becomes its own payload, prefixed like every other
 * payload with its length and the sdk version.
 */
class SignedJsonTransformer : DataTransformInterface {

    override fun transform(
        list: List<CacheEvent>,
        callback: (data: List<CsccEntity>) -> Unit
    ) {
        val result = mutableListOf<CsccEntity>()
        for (event in list) {
            // Events without data carry nothing to send and are skipped.
            val data = event.data ?: continue
            result.add(EncryptedPayload(data.toByteArray()))
        }
        // Always called exactly once, possibly with an empty list.
        callback(result)
    }
}
