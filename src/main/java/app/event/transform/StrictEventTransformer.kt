/*
 * Decodes each cached event's data with fromBase64 into a NewMobileAction and gathers all of them
 * into one NewMobileActions message. That message is protobuf-encoded and passed to the callback
 * as a single EncryptedPayload, even when no action was decoded.
 */
package app.event.transform

import app.cache.CacheEvent
import app.logger.Logger2
import com.lordaren.ixvanex.lib.base.CsccEntity
import com.lordaren.ixvanex.lib.core.data.DataTransformInterface
import com.lordaren.ixvanex.lib.strict.vo.NewMobileAction
import com.lordaren.ixvanex.lib.strict.vo.NewMobileActions
import com.lordaren.ixvanex.lib.strict.vo.fromBase64
import calletra.EncryptedPayload
import kotlinx.serialization.protobuf.ProtoBuf

class StrictEventTransformer: DataTransformInterface {

    companion object {
        private const val TAG = "StrictEventDataTransformer"
    }

    override fun transform(
        list: List<CacheEvent>,
        callback: (data: List<CsccEntity>) -> Unit
    ) {
        val result = mutableListOf<CsccEntity>()

        val actions = ArrayList<NewMobileAction>()
        for (event in list) {
            try {
                // Null data is passed as an empty string; any event whose decoding throws is
                // logged and skipped, so one bad event does not drop the rest.
                actions.add(fromBase64(event.data ?: ""))
            } catch (e: Exception) {
                Logger2.warn(TAG, "parseToNewMobileAction failed")
            }
        }
        val allAction = NewMobileActions(actions.toTypedArray())
        val bytes = ProtoBuf.encodeToByteArray(NewMobileActions.serializer(), allAction)
        // Decodes the bytes just encoded, only so the log line below can print the message as
        // decoded.
        val path = ProtoBuf.decodeFromByteArray(NewMobileActions.serializer(), bytes)
        Logger2.info(TAG, "protobuf action=$path")
        result.add(EncryptedPayload(bytes))
        callback(result)
    }
}
