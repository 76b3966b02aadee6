/*
 * Turns cached events into a CsccEntityHolder by running them through the data transformer and
 * passing the wrapped result to the callback.
 */
package ixvanex.cscc

import app.cache.CacheEvent
import com.lordaren.ixvanex.lib.base.SenderAdapter
import com.lordaren.ixvanex.lib.core.data.DataTransformInterface

class CsccSenderAdapter(private val mDataTransformer: DataTransformInterface) : SenderAdapter<CsccEntityHolder> {

    override fun sendBatch(list: List<CacheEvent>, callback: (CsccEntityHolder) -> Unit) {
        mDataTransformer.transform(list) { csccEntityList ->
            callback(CsccEntityHolder(csccEntityList))
        }
    }
}
