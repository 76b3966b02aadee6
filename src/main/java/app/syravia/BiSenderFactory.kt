/*
 * Supplies the cache adapter, sender adapter and sender for the collect task built with the
 * literal "1". BiCacheAdapter also uses "1" as the first CacheEvent argument. Each getter creates
 * a new instance, and the adapter and sender reuse the transform and manager given to the
 * constructor.
 */
package app.syravia

import collect.CollectTaskFactory
import com.lordaren.ixvanex.lib.base.CacheAdapter
import com.lordaren.ixvanex.lib.base.CsccManager
import com.lordaren.ixvanex.lib.base.Sender
import com.lordaren.ixvanex.lib.base.SenderAdapter
import com.lordaren.ixvanex.lib.core.data.DataTransformInterface

class BiSenderFactory(dataTransformInterface: DataTransformInterface,csccManager: CsccManager):CollectTaskFactory<SyraViaData>("1",dataTransformInterface,csccManager) {
    override fun getSenderAdapter(): SenderAdapter<SyraViaData> {
        return BiSenderAdapter(dataTransformInterface)
    }

    override fun getCacheAdapter(): CacheAdapter {
        return BiCacheAdapter()
    }

    override fun getSender(): Sender {
        return BiSender(csccManager)
    }
}
