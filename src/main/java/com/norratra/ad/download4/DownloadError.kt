package com.norratra.ad.download4

/**
 * A failed download. errorCode is the HTTP status or the download step's code (for example 1000
 * to 1004 for the I/O steps, 999 otherwise, 107 canceled); errorMsg is the given text, else the
 * cause's message.
 */
class DownloadError @JvmOverloads constructor(
    val errorCode: Int = 0,
    val errorMsg: String? = null,
    cause: Throwable? = null
) : Exception(errorMsg ?: cause?.message, cause) {

    constructor(errorCode: Int, cause: Throwable?) : this(errorCode, cause?.message, cause)

    /**
     * The failed step's type: the code itself (DownloadTask2 passes its errorType, 1001 protocol,
     * 1002 I/O, 999 other, as the code).
     */
    val errorType: Int
        get() = errorCode

    override fun toString(): String {
        return "DownloadError(errorCode=$errorCode, errorMsg=$errorMsg)"
    }
}
