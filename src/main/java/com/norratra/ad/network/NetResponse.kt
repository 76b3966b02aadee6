package com.norratra.ad.network

import java.io.Closeable

/**
 * Result of one ad network request: [code] 0 for an answer (any HTTP status), otherwise the
 * client error code; the HTTP [responseCode], a [message] and the answer's [body].
 * Closing releases the body's stream and connection.
 */
class NetResponse private constructor(
    val code: Int,
    val responseCode: Int?,
    val message: String,
    val body: ResponseBody2?,
    val netType: Long
) : Closeable {

    constructor(builder: Builder) : this(
        builder.code,
        builder.responseCode,
        builder.message,
        builder.body,
        builder.netType
    )

    /**
     * A request that failed before any answer: no body, the error's code and message.
     */
    constructor(errorInfo: ErrorInfo) : this(errorInfo.code, errorInfo.responseCode, errorInfo.message, null, 0L)

    val isSuccessful: Boolean
        get() = code == 0

    override fun close() {
        body?.close()
    }

    override fun toString(): String {
        return "NetResponse(code=$code, responseCode=$responseCode, message='$message', netType=$netType)"
    }

    class Builder(var code: Int) {
        var responseCode: Int? = null
        var message: String = ""
        var body: ResponseBody2? = null
        // How the answer came: 1 direct http, 2 through the client's own channel
        var netType: Long = 1L
    }

    class ErrorInfo @JvmOverloads constructor(
        val code: Int,
        val message: String = "",
        val responseCode: Int? = null
    ) {
        constructor(error: RequestError) : this(error.errorCode, error.errMessage, error.responseCode)
    }
}
