/*
 * Holds outgoing payloads in FIFO order and gives only the head to the listener, so one payload is
 * in flight at a time. Callers enqueue, then call dispatchHead once the head is handled, which
 * pops it and sends the next, or call resendHead to repeat it. Every change to the deque locks on
 * the deque itself.
 */
package jp.co.draratro.hes.device.comm.autoplaylib.payload

import java.util.concurrent.ConcurrentLinkedDeque
import sdk.SdkLoadIndicator_547
import sdk.SdkMark

@SdkMark(code = 547)
class CommandPayloadQueue {

    @SdkMark(code = 547)
    interface Listener {

        fun onMessage(payload: ByteArray)
    }

    private val pendingPayloads = ConcurrentLinkedDeque<ByteArray>()
    private var listener: Listener? = null

    /**
     * The listener hears a payload at once only when nothing is pending; otherwise the payload
     * waits until the earlier heads are dropped.
     */
    fun enqueue(payload: ByteArray): Unit = synchronized(pendingPayloads) {
        if (pendingPayloads.isEmpty()) {
            listener?.onMessage(payload)
        }
        pendingPayloads.add(payload)
    }

    fun clear() = synchronized(pendingPayloads) {
        pendingPayloads.clear()
    }

    fun dispatchPending() {
        if (pendingPayloads.size > 0) {
            dispatchHead()
        }
    }

    /**
     * Pops before peeking, so the listener gets the new head: with [A, B] pending, A is removed
     * and B is sent.
     */
    fun dispatchHead() {
        dropHead()

        synchronized(pendingPayloads) {
            if (pendingPayloads.isNotEmpty()) {
                pendingPayloads.peekFirst()?.also { pendingPayload ->
                    listener?.onMessage(pendingPayload)
                }
            }
        }
    }

    fun dropHead(): Unit = synchronized(pendingPayloads) {
        if (pendingPayloads.isNotEmpty()) {
            pendingPayloads.pop()
        }
    }

    fun resendHead(): Unit = synchronized(pendingPayloads) {
        pendingPayloads.peekFirst()?.also { pendingPayload ->
            listener?.onMessage(pendingPayload)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    companion object {
        init {
            SdkLoadIndicator_547.trigger()
        }
    }
}
