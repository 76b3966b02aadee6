/*
 * SocketTimeoutException subclass that also carries an optional cause through its overridden cause
 * property.
 */
package net.io

import java.net.SocketTimeoutException

class SocketTimeoutFailure(
    message: String,
    override val cause: Throwable?,
) : SocketTimeoutException(message)
