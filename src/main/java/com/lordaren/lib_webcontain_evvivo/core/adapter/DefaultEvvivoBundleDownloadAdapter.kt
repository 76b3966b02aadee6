/*
 * Accepts the loader's bundle download and cancel requests without acting on them. startDownload
 * never calls the DownloadResultListener, so the loader gets no result from this adapter unless a
 * subclass overrides it.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.adapter.DownloadAdapter
import com.tencent.kg.hippy.loader.adapter.DownloadResultListener

open class DefaultEvvivoBundleDownloadAdapter : DownloadAdapter {

    private val TAG = "EvvivoBundleDownloadAdapter"

    override fun startDownload(
        evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo, bundleSavePath: String,
        downloadResultListener: DownloadResultListener, wifiOnly: Boolean, needSpeedLimit: Boolean, needHighPriority: Boolean
    ) {
    }

    override fun cancelDownload(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {

    }
}
