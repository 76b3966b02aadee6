package com.lordaren.galnovel.session

/** Gets the answer (a JSON text) of a data request the page made through the session's client. */
interface GalnoVelDataCallback {
    fun callback(resultData: String)
}
