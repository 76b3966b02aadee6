/*
 * Joins the data of every cached event whose bussniss equals AppInfo2.shareTitle into one text,
 * one line per event, each ending in CR LF. That text is compressed with Compress.compress and
 * wrapped as the single LogEntry of a LogBatch. The batch is protobuf-encoded and handed to the
 * callback as one EncryptedPayload. The callback is called once, before transform returns.
 */
package app.event.transform

import app.cache.CacheEvent
import app.device2.Compress
import share.bubble.config.AppInfo2
import bi.vo.LogBatch
import bi.vo.LogEntry
import com.lordaren.ixvanex.lib.base.CsccEntity
import com.lordaren.ixvanex.lib.core.data.DataTransformInterface
import calletra.EncryptedPayload
import kotlinx.serialization.protobuf.ProtoBuf

open class LogBatchTransformer: DataTransformInterface {

    override fun transform(
        list: List<CacheEvent>,
        callback: (data: List<CsccEntity>) -> Unit
    ) {
        val result = mutableListOf<CsccEntity>()
        val builder = StringBuilder()
        for (event in list) {
            // Events with another bussniss value or with null data add nothing, but even an empty
            // text is still compressed.
            if (event.bussniss == AppInfo2.shareTitle) {
                val data = event.data
                if (data != null) {
                    builder.append(data)
                    builder.append('\r')
                    builder.append('\n')
                }
            }
        }
        val logData = builder.toString()
        val bytes = logData.toByteArray()
        val bytesGzip = Compress.compress(bytes)
        // A null result from compression leaves the list empty, so the callback then gets no
        // entity at all.
        if (bytesGzip != null) {
            val logEntry = LogEntry(bytesGzip)
            val entries = arrayOf(logEntry)
            val logBatch = LogBatch(entries)
            val bytes1= ProtoBuf.encodeToByteArray(LogBatch.serializer(), logBatch)
            val entity = EncryptedPayload(bytes1)
            result.add(entity)
        }
        callback(result)
    }
}
