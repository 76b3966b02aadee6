/*
 * Converts a batch of cache events into CsccEntity objects through the injected data transform. It
 * then hands the original events and the converted entities, paired as one SyraViaData, to the
 * caller's callback once the transform completes.
 */
package app.syravia

import app.cache.CacheEvent
import com.lordaren.ixvanex.lib.base.CsccEntity
import com.lordaren.ixvanex.lib.base.SenderAdapter
import com.lordaren.ixvanex.lib.core.data.DataTransformInterface

class BiSenderAdapter(private val mDataTransform: DataTransformInterface):SenderAdapter<SyraViaData>{

    override fun sendBatch(list: List<CacheEvent>, callback: (SyraViaData) -> Unit) {
        mDataTransform.transform(list) { dataCollectEntityList ->
            notifyCallback(callback, list, dataCollectEntityList)
        }
    }
    /**
     * The entity list may be null and is passed on as is.
     */
    private fun notifyCallback(callback: (SyraViaData) -> Unit, targets: List<CacheEvent>, entries: List<CsccEntity>?) {
        callback.invoke(SyraViaData(targets, entries))
    }
}
