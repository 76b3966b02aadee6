package com.lordaren.galnovel.connection

import com.lordaren.galnovel.session.GalnoVelSession
import com.lordaren.galnovel.session.GalnoVelSessionRequestData

/**
 * Set in a session's config to supply the connection of its page request; null keeps the
 * session's own.
 */
abstract class GalnoVelSessionConnectionInterceptor {
    abstract fun getConnection(session: GalnoVelSession, data: GalnoVelSessionRequestData): GalnoVelSessionConnection?
}
