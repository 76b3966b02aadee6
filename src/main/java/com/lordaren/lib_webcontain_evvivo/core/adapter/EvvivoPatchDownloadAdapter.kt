/*
 * Provides one shared patch download adapter. startDownload returns without fetching anything or
 * calling the DownloadResultListener, and cancelDownload only logs the patch's project name.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import android.util.Log
import com.tencent.kg.hippy.loader.adapter.DownloadResultListener
import com.tencent.kg.hippy.loader.adapter.PatchDownloadAdapter
import com.tencent.kg.hippy.loader.business.EvvivoPatchInfo

/**
 * evvivo bundle 增量包下载器
 */
object EvvivoPatchDownloadAdapter : PatchDownloadAdapter {

    private const val TAG = "PatchDownloadAdapter"

    override fun startDownload(
        evvivoPatchInfo: EvvivoPatchInfo,
        patchSavePath: String,
        downloadResultListener: DownloadResultListener
    ) {
    }

    override fun cancelDownload(evvivoPatchInfo: EvvivoPatchInfo) {
        Log.i(TAG, "cancelDownload " + evvivoPatchInfo.projectName)
    }
}
