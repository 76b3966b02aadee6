// JsonDecodingException and JsonPath are internal to kotlinx-serialization-json.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.json.decode

import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.internal.JsonPath

/**
 * Builds a JsonDecodingException from a message, source position, optional hint and current JSON
 * path, then throws it; the Nothing return type lets callers end a branch with it.
 */
object JsonErrors {

    fun throwJsonError(
        message: String,
        position: Int,
        hint: String,
        path: JsonPath,
        source: CharSequence
    ): Nothing {
        // A hint goes on its own line only when non-empty, e.g. message "Expected quote" with hint
        // "" gives just "Expected quote at path: " plus the path.
        throw JsonDecodingException(
            position,
            message + " at path: " + path.getPath() + if (hint.isEmpty()) "" else "\n$hint",
            source
        )
    }
}
