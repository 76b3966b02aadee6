/*
 * ConnectException subclass that also carries an optional cause through its overridden cause
 * property.
 */
package net.io

import java.net.ConnectException

class ConnectFailure(
    message: String,
    override val cause: Throwable?,
) : ConnectException(message)
