package com.norratra.ad.network

/**
 * Error of a failed HTTP request with its [errorCode], [errMessage],
 * HTTP [responseCode] and [retryDelay].
 */
class RequestError(
    code: Int,
    errMsg: String = "",
    responseCode: Int = 0,
    retryDelayMs: Long = 0,
    netType: Long = 0
) : Exception("errorCode: $code errMsg: $errMsg") {
    /** Error code of the failure. */
    val errorCode: Int = code

    /*
     * Client error message
     */
    val errMessage: String = errMsg

    /*
     * Http response code
     */
    val responseCode: Int = responseCode

    /**
     * Defaults to 0, and HttpConnection.newError never sets it.
     */
    val retryDelay: Long = retryDelayMs

    /** Channel the request went through (as NetResponse.netType; 2 = WNS). */
    val netType: Long = netType

    override fun toString(): String {
        // Leaves out retryDelay, unlike the exception message, which has only the code and errMsg.
        return "HttpErrorException(errCode=$errorCode, errMessage='$errMessage', responseCode=$responseCode)"
    }
}
