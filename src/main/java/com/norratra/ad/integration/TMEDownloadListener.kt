/*
 * Callbacks for an app download's stages: idle, progress, pause, failure, finish and install.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.Keep2

@Keep2
interface TMEDownloadListener {
    fun onIdle()
    fun onDownloadActive(progress: Int)
    fun onDownloadPaused()
    fun onDownloadFailed()
    fun onDownloadFinished()
    fun onInstalled(fileName: String, appName: String)
}
