package app.collector

import dispatch.RecognizeResponse
import kotlinx.coroutines.p_2

/**
 * 协程
 */
object SenderDispatcherHolder {
    /**
     * Created once on first access to this object and reused afterwards.
     */
    val senderDispatcher: p_2 = RecognizeResponse.newDispatcher("SenderDispatcher")
}
