/*
 * Creates the concrete sender, cache model, dao and HTTP client, then wires them with the given
 * cypher into a BisdkCore. It publishes that core as the shared instance and then starts
 * collection. Only the first init call on a builder that completes does this work.
 */
package app.crypt

import app.datacache.EventCache
import app.datacache.SqlEventCache
import app.http2.HttpRequestImpl
import collect.CollectModelHolder
import com.lordaren.ixvanex.common.plugin.CypherInterface
import com.lordaren.ixvanex.common.plugin.SequenceProviderInterface
import com.lordaren.ixvanex.lib.base.CacheModelInterface
import com.lordaren.ixvanex.lib.base.SenderModelInterface
import com.lordaren.ixvanex.lib.core.net.HttpRequestInterface
import app.logging.Logger2
import plugin.DefaultSequenceProvider

/**
 * Builder class for composing bisdk public components.
 */
class SdkBuilder {
    private var initialized = false

    private fun createCacheModel(): CacheModelInterface {
        return ChannelCacheModel()
    }

    private fun createDao(): EventCache {
        return SqlEventCache()
    }

    private fun createSenderModel(): SenderModelInterface {
        return SenderModel()
    }

    fun init(
        cypher: CypherInterface,
        sequenceProvider: SequenceProviderInterface?,
    ) {
        if (initialized) return


        Logger2.info("bisdk", "build")

        val sender = createSenderModel()
        val cache = createCacheModel()
        val dao = createDao()
        val httpRequest: HttpRequestInterface = HttpRequestImpl()
        // A null provider falls back to DefaultSequenceProvider.
        val _sequenceProvider = sequenceProvider ?: DefaultSequenceProvider()

        val sdk = BisdkCore(
            senderModelInterface = sender,
            cacheModelInterface = cache,
            dao,
            cypher,
            httpRequest,
            _sequenceProvider
        )
        // This must come before startCollect. A collect model such as VbiReporter reaches
        // components through BisdkCore's companion accessors, which read the lateinit instance and
        // throw until it is set.
        BisdkCore.instance = sdk

        CollectModelHolder.collectModel.startCollect()

        // The flag is set only after every step succeeds, so an init that throws can be run again.
        initialized = true
    }
}
