/*
 * Builds a fixed table of collect configs keyed by event type when it is constructed. Each config
 * comes from a sender factory paired with a payload transformer, and all of them share one
 * CsccManager. CacheEventRouter looks these configs up by type to decide how each event is
 * handled.
 */
package app.crypt

import app.syravia.BiSenderFactory
import app.event.transform.LogBatchTransformer
import app.event.transform.SignedJsonTransformer
import app.event.transform.StrictEventTransformer
import ixvanex.cscc.CsccTransportFactory
import collect.CollectConfig
import com.lordaren.ixvanex.lib.base.CsccManager
import com.lordaren.ixvanex.lib.core.net.HttpRequestInterface

class ConfigRegistry(
    cryptManager: CryptManager,
    httpRequest: HttpRequestInterface,
    dao: DatabaseProxy
) {
    private val csccManager: CsccManager = CsccManager(cryptManager, httpRequest)
    val configs: HashMap<String, CollectConfig> = HashMap()

    /**
     * A second registration under the same type replaces the first.
     */
    private fun registerConfig(type: String, config: CollectConfig) {
        configs[type] = config
    }

    fun getConfig(type: String): CollectConfig? {
        return configs[type]
    }
    init {
        run {
            val factory = BiSenderFactory(
                LogBatchTransformer(),
                csccManager
            )

            val config = factory.createTask()
            config.setFinished(true)
            registerConfig("1", config)
        }
        run {
            val factory = CsccTransportFactory(
                SignedJsonTransformer(),
                csccManager
            )
            val config = factory.createTask()
            config.setFinished(true)
            // Disabling does not change routing while this config is finished, because
            // CacheEventRouter checks finished before enabled.
            config.setEnabled(false)
            registerConfig("2", config)
        }

        run {
            val factory = BiSenderFactory(
                StrictEventTransformer(),
                csccManager
            )
            val config = factory.createTask()
            config.setFinished(true)
            // Type 5 is the type VbiReporter reports its payloads under.
            registerConfig("5", config)
        }

    }
}
