package http.content

import io.ktor.http.Headers
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

import io.ktor.http.ContentType

/**
 * Sealed, so every content is one of the nested kinds below; defaults mean no known type, no known
 * length and no extra headers.
 */
sealed class OutgoingContent {
    /**
     * Specifies the content type
     */
    open val contentType: ContentType? get() = null

    /**
     * Specifies the content length
     */
    open val contentLength: Long? get() = null

    /**
     * Headers to be added to a message
     */
    open val headers: Headers get() = Headers.Empty

    abstract class ByteArrayContent : OutgoingContent() {
        /**
         * Returns ByteArray
         */
        abstract val bytes: ByteArray

    }

    /**
     * Represents a content produced from a [ByteReadChannel]
     */
    abstract class ReadChannelContent : OutgoingContent() {

        abstract val readChannel: ByteReadChannel

    }

    /**
     * Represents a content to be sent to [ByteWriteChannel]
     */
    abstract class WriteChannelContent : OutgoingContent() {

        abstract suspend fun writeTo(channel: ByteWriteChannel)

    }

    /**
     * For messages that carry no body.
     */
    abstract class NoContent : OutgoingContent()
}
