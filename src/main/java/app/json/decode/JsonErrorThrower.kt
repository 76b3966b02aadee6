// JsonDecodingException and JsonPath are internal to kotlinx-serialization-json.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.json.decode

import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.internal.JsonPath

/**
 * Forwards a decoding error's message, position, hint, path and source text to JsonErrors, which
 * builds and throws the exception, so this call never returns.
 */
object JsonErrorThrower {

    /**
     * Declares the exception for Java callers, because Kotlin itself has no checked exceptions.
     */
    @Throws(JsonDecodingException::class)
    fun throwJsonError(
        message: String,
        position: Int,
        hint: String,
        path: JsonPath,
        source: CharSequence
    ): Nothing {
        JsonErrors.throwJsonError(message, position, hint, path, source)
    }
}
