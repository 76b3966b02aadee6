/*
 * Wraps a string as byte-array content, encoding it once at construction with the content type's
 * charset, or UTF-8 when none is named.
 */
package http.content

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.charset
import io.ktor.utils.io.charsets.encodeToByteArray
import java.nio.charset.CharsetEncoder

class TextContent(
    private val text: String,
    override val contentType: ContentType,
    private val status: HttpStatusCode? = null
) : OutgoingContent.ByteArrayContent() {

    override val bytes: ByteArray

    init {
        // UTF-8 uses the direct encoder; e.g. text "é" gives 2 bytes, so contentLength is 2, not
        // the character count 1.
        var chartset = contentType.charset() ?: Charsets.UTF_8
        if (chartset == Charsets.UTF_8) {
            bytes = text.encodeToByteArray()
        } else {
            val encoder: CharsetEncoder = chartset.newEncoder()
            bytes = encoder.encodeToByteArray(text, 0, text.length)
        }
    }

    override val contentLength: Long
        get() = bytes.size.toLong()

    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
