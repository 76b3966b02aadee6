package com.lordaren.galnovel.session

/**
 * Hears the steps of a session's load (added with GalnoVelSession.addSessionCallback).
 * SimpleCallbackImpl does nothing on each, so a caller overrides only what it needs.
 */
interface GalnoVelSessionCallback {
    /** Before the page request is sent; preload is true for a load made ahead of the page. */
    fun onSessionBeforeLoad(session: GalnoVelSession, preload: Boolean)

    /** The page request answered with a code that is neither 200 nor 304, or failed (negative). */
    fun onSessionConnectionError(session: GalnoVelSession, responseCode: Int)

    open class SimpleCallbackImpl : GalnoVelSessionCallback {
        override fun onSessionBeforeLoad(session: GalnoVelSession, preload: Boolean) {}

        override fun onSessionConnectionError(session: GalnoVelSession, responseCode: Int) {}
    }
}
