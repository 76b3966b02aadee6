/*
 * Reads a bundle download into memory while reporting progress, then writes the bytes to a path
 * under the task's dirPath and records the JS path on the task info before reporting success.
 * handleResponseStream reads the whole response first and checks bundleId and dirPath only
 * afterwards, so an invalid task still consumes the full body.
 */
package com.lordaren.galnovel.download.bundle

import android.util.Log

import com.lordaren.galnovel.download.DownloadClient
import com.lordaren.galnovel.utils.GalnoVelFileUtils
import com.lordaren.galnovel.utils.GalnoVelUtils

class BundleDownloadClient(task: BundleDownloadTask, finishListener: OnFinishListener) :
    DownloadClient<BundleDownloadInfo, BundleDownloadTask>(
        task,
        finishListener
    ) {
    /**
     * Holds the full response body once a read completes and stays null until then.
     */
    private var fileStream: ByteArray? = null
    private fun readServerResponse(): Boolean {
        val bufferedInputStream = connection.responseStream
        if (bufferedInputStream == null) {
            GalnoVelUtils.log("GalnoVel_SonicDownloadClient", Log.ERROR, "readServerResponse error: bufferedInputStream is null!")
            return false
        }
        return try {
            var size: Int
            var totalSize: Int
            val buffer = ByteArray(2048)
            size = 0
            totalSize = 0
            val conn = connection.getConnectionImpl()
            // Content length from the connection. When it is unknown (null or not positive), no
            // progress is reported.
            val max = conn?.contentLength ?: 0
            while (bufferedInputStream.read(buffer).also { size = it } != -1) {
                outputStream.write(buffer, 0, size)
                totalSize += size
                if (max > 0) {
                    onProgress(totalSize, max)
                }
            }
            if (size == -1) {
                fileStream = outputStream.toByteArray()
                return true
            }
            false
        } catch (e: Exception) {
            GalnoVelUtils.log("GalnoVel_SonicDownloadClient", Log.ERROR, "readServerResponse error:" + e.message + ".")
            false
        }
    }

    override fun handleResponseStream(connection: SonicDownloadConnection): Boolean {
        if (readServerResponse()) {
            val id: String? = task.bundleId
            // Fails when bundleId is null or empty: a null id makes the test null != false, which
            // is true.
            if (id?.isEmpty() != false) return false
            val dirPath: String? = task.dirPath
            if (dirPath.isNullOrEmpty()) return false
            // A URL ending in ".zip", such as ".../bundle.zip", selects the zip path, and the same
            // flag is passed to saveJsBundleFile.
            val isZip = task.resourceUrl.endsWith(".zip")
            val path = if (isZip) {
                GalnoVelFileUtils.getSonicBundleZipPath(dirPath)
            } else {
                GalnoVelFileUtils.getSonicBundleJsPath(dirPath)
            }
            if (GalnoVelUtils.saveJsBundleFile(path, fileStream, isZip)) {
                // The JS path is recorded even when the download was a zip.
                val bundlePath = GalnoVelFileUtils.getSonicBundleJsPath(dirPath)
                val info = task.info
                if (info != null) {
                    info.bundlePath = bundlePath ?: ""
                }
                onSuccess()
                return true
            }
        }

        return false
    }
}
