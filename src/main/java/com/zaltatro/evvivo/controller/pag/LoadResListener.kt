package com.zaltatro.evvivo.controller.pag

/**
 * Outcome of an online PAG download (KSEvvivoPAGResLoader): the downloaded file's path, or the
 * downloader's error code.
 */
interface LoadResListener {
    fun onResAvailable(resPath: String)

    fun onResError(errorCode: Int)
}
