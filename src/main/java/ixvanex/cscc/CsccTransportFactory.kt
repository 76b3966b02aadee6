/*
 * Supplies the sender, cache adapter and sender adapter for a CollectTaskFactory with id "2". Each
 * call builds a new instance from the transformer and manager given to the constructor.
 */
package ixvanex.cscc

import collect.CollectTaskFactory
import com.lordaren.ixvanex.lib.base.CacheAdapter
import com.lordaren.ixvanex.lib.base.CsccManager
import com.lordaren.ixvanex.lib.base.Sender
import com.lordaren.ixvanex.lib.base.SenderAdapter
import com.lordaren.ixvanex.lib.core.data.DataTransformInterface

class CsccTransportFactory(
    dataTransformInterface: DataTransformInterface,
    csccManager: CsccManager
) : CollectTaskFactory<CsccEntityHolder>("2", dataTransformInterface, csccManager) {

    /**
     * csccManager and dataTransformInterface here are the superclass's copies of the constructor
     * arguments.
     */
    override fun getSender(): Sender {
        return CsccApmSender(csccManager)
    }

    override fun getCacheAdapter(): CacheAdapter {
        return JsonCacheAdapter()
    }

    override fun getSenderAdapter(): SenderAdapter<CsccEntityHolder> {
        return CsccSenderAdapter(dataTransformInterface)
    }
}
