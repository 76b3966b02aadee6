package com.lordaren.galnovel.connection

import com.lordaren.galnovel.session.GalnoVelSession
import com.lordaren.galnovel.session.GalnoVelSessionRequestData
import java.io.BufferedInputStream

/**
 * One page request of a session: connect runs it (returning its result code), then the status,
 * headers and body stream are read. Subclasses do the request (internalConnect) and keep the body
 * stream in mResponseStream.
 */
abstract class GalnoVelSessionConnection(
    protected val session: GalnoVelSession,
    protected val requestData: GalnoVelSessionRequestData,
) {
    protected var mResponseStream: BufferedInputStream? = null

    fun connect(): Int = internalConnect()

    fun getResponseStream(): BufferedInputStream? = internalGetResponseStream()

    abstract fun disconnect()

    abstract fun getResponseCode(): Int

    abstract fun getResponseHeaderFields(): Map<String, List<String>>?

    protected abstract fun internalConnect(): Int

    protected abstract fun internalGetResponseStream(): BufferedInputStream?
}
