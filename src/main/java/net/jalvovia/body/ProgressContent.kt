package net.jalvovia.body

import io.ktor.http.ContentType
import io.ktor.http.Headers
import http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope

class ProgressContent(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: suspend (Long, Long) -> Unit
) : OutgoingContent.ReadChannelContent() {

    // The delegate's body, wrapped so that reading it reports progress to the listener
    override val readChannel: ByteReadChannel
        get() = channel.observable(callContext, contentLength, listener)

    /**
     * Built once at construction, so every readFrom call returns this same channel. A
     * WriteChannelContent delegate starts writing here, before the first read.
     */
    private val channel: ByteReadChannel = when (delegate) {
        is OutgoingContent.ByteArrayContent -> ByteReadChannel(delegate.bytes)
        is OutgoingContent.ReadChannelContent -> delegate.readChannel
        is OutgoingContent.NoContent -> ByteReadChannel.Empty
        is OutgoingContent.WriteChannelContent -> {
            // autoFlush lets each write reach the reader at once, so progress advances with the
            // delegate.
            GlobalScope.writer(callContext, autoFlush = true) {
                delegate.writeTo(channel)
            }.channel
        }
    }

    override val contentType: ContentType? get() = delegate.contentType
    override val contentLength: Long? get() = delegate.contentLength
    override val headers: Headers get() = delegate.headers
}

/**
 * The channel's bytes, copied into a new channel; after each chunk the listener gets the bytes
 * copied so far and the total (-1 when unknown). ktor 2.3's ByteReadChannel.observable does the
 * same but is internal to ktor-client.
 */
private fun ByteReadChannel.observable(
    context: CoroutineContext,
    contentLength: Long?,
    listener: suspend (Long, Long) -> Unit
): ByteReadChannel = GlobalScope.writer(context, autoFlush = true) {
    val buffer = ByteArrayPool.borrow()
    try {
        val total = contentLength ?: -1
        var bytesSent = 0L
        while (!this@observable.isClosedForRead) {
            val read = this@observable.readAvailable(buffer, 0, buffer.size)
            channel.writeFully(buffer, 0, read)
            bytesSent += read
            listener(bytesSent, total)
        }
        val closedCause = this@observable.closedCause
        channel.close(closedCause)
        if (closedCause == null && bytesSent == 0L) {
            listener(bytesSent, total)
        }
    } finally {
        ByteArrayPool.recycle(buffer)
    }
}.channel
