package net.jalvovia.body

import io.ktor.http.ContentType
import io.ktor.http.Headers
import http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext
import pm1.f0_2
import sj1.a

class ProgressContent(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: suspend (Long, Long) -> Unit
) : OutgoingContent.ReadChannelContent() {

    // The delegate's body, wrapped so that reading it reports progress to the listener
    override fun readFrom(): ByteReadChannel {
        return channel.a(callContext, contentLength, listener)
    }

    /**
     * Built once at construction, so every readFrom call returns this same channel. A
     * WriteChannelContent delegate starts writing here, before the first read.
     */
    private val channel: ByteReadChannel = when (delegate) {
        is OutgoingContent.ByteArrayContent -> ByteReadChannel(delegate.bytes())
        is OutgoingContent.ReadChannelContent -> delegate.readFrom()
        is OutgoingContent.NoContent -> ByteReadChannel.Empty
        is OutgoingContent.WriteChannelContent -> {
            // autoFlush lets each write reach the reader at once, so progress advances with the
            // delegate.
            f0_2.d.writer(callContext, autoFlush = true) {
                delegate.writeTo(channel)
            }.channel
        }
    }

    override val contentType: ContentType? get() = delegate.contentType
    override val contentLength: Long? get() = delegate.contentLength
    override val headers: Headers get() = delegate.headers
}
