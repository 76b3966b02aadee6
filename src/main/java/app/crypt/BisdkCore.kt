package app.crypt

import com.lordaren.ixvanex.common.plugin.CypherInterface
import com.lordaren.ixvanex.common.plugin.SequenceProviderInterface
import com.lordaren.ixvanex.lib.base.CacheModelInterface
import com.lordaren.ixvanex.lib.base.SenderModelInterface
import com.lordaren.ixvanex.lib.core.net.HttpRequestInterface
import app.datacache.EventCache

/**
 * Holds the bisdk internal components. The shared instance is set by [SdkBuilder].
 */
class BisdkCore(
    senderModelInterface: SenderModelInterface,
    cacheModelInterface: CacheModelInterface,
    dataCollectDao: EventCache,
    cypher: CypherInterface,
    httpRequest: HttpRequestInterface,
    provider: SequenceProviderInterface
) {
    val sequenceProvider: SequenceProviderInterface = provider
    /**
     * sendQueue and cacheRouter share the same sender and cache instances.
     */
    private val sendQueue: SenderWorker = SenderWorker(senderModelInterface, cacheModelInterface)
    private val cacheRouter: CacheEventRouter = CacheEventRouter(senderModelInterface, cacheModelInterface)
    private val databaseProxy: DatabaseProxy = DatabaseProxy(dataCollectDao)
    /**
     * databaseProxy must be built before this line because ConfigRegistry takes it.
     */
    private val cryptManager: CryptManager = CryptManager(cypher, httpRequest)
    private val configRegistry: ConfigRegistry = ConfigRegistry(cryptManager, httpRequest, databaseProxy)

    /** Server time (seconds) of the upload before the last one; 0 until two uploads are recorded. */
    @Volatile
    private var preLastUploadTime: Int = 0
    @Volatile
    private var lastUploadTime: Int = 0

    fun getPreLastUploadTime(): Int = preLastUploadTime

    /** Records an upload's server time; the one recorded before it becomes the previous one. */
    fun setLastUploadTime(time: Int) {
        preLastUploadTime = lastUploadTime
        lastUploadTime = time
    }

    /** The server's current time in seconds, as the crypt manager derives it. */
    fun getServerCurrentTime(): Long = cryptManager.getServerTimeSeconds().toLong()


    companion object {
        // Every companion getter throws until instance is assigned.
        lateinit var instance: BisdkCore
        val sendQueue
            get() = instance.sendQueue
        val sequenceProvider
            get() = instance.sequenceProvider
        val cacheRouter: CacheEventRouter
            get() = instance.cacheRouter

        val databaseProxy: DatabaseProxy
            get() = instance.databaseProxy
        val configRegistry: ConfigRegistry
            get() = instance.configRegistry
    }
}
