/*
 * Base loader that hands downloads to its own SdkDownloader. loadLibrary is synchronized, so calls
 * on one instance run one at a time, and release cancels the download.
 */
package com.zaltatro.android.evvivo.plugin

import com.zaltatro.android.evvivo.DownEntity
import com.zaltatro.android.evvivo.SdkDownloader
import java.util.LinkedHashMap

open class SdkSoLoader {


    private val TAG = "SdkSoLoader"

    private val sdkDownloader = SdkDownloader()

    @Synchronized
    open fun loadLibrary(folderPath: String, map: java.util.LinkedHashMap<String, DownEntity>,callback: SdkDownloader.Callback<LinkedHashMap<String, DownEntity>>) {
        sdkDownloader.downloadAsyncArray(folderPath, map, callback)
    }

    open fun release() {
        sdkDownloader.cancelDownload()
    }
}
