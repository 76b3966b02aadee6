package sdk2

import app.collector.ContextWrapper2
import com.lordaren.ixvanex.common.plugin.CypherInterface
import com.lordaren.ixvanex.common.plugin.SequenceProviderInterface

/**
 * Entry of the data-collect SDK: IxvaNex(appId, eventId) { configure } -> withSession -> init ->
 * startSdk, which builds the bisdk components (app.crypt.SdkBuilder).
 */
object SdkFactory {
    @JvmStatic
    fun IxvaNex(appId: String, eventId: String, configure: SdkBuilder.() -> Unit): Client =
        Client(appId, eventId, SdkBuilder().apply(configure))

    class Client(val appId: String, val eventId: String, val builder: SdkBuilder) {
        fun withSession(sessionId: String?, sequenceProvider: SequenceProviderInterface): Session =
            Session(this, sessionId, sequenceProvider)
    }

    class Session(
        val client: Client,
        val sessionId: String?,
        private val sequenceProvider: SequenceProviderInterface,
    ) {
        private var cypher: CypherInterface? = null

        fun init(context: ContextWrapper2, cypher: CypherInterface): Session {
            SdkClient.context = context.getContext<Any>()
            this.cypher = cypher
            return this
        }

        /**
         * init must have run first: without a cypher nothing is started.
         */
        fun startSdk() {
            val c = cypher ?: return
            app.crypt.SdkBuilder().init(c, sequenceProvider)
        }
    }
}
