package com.tencent.kg.hippy.loader.business

import com.tencent.kg.evvivo.loader.business.EvvivoDownloadInfo
import com.tencent.kg.hippy.loader.adapter.DownloadResultListener

/**
 * Hands the download adapter's outcome for one pre-download on to the manager's callback: a
 * success needs no retry, any failure may be retried (the manager limits the attempts).
 */
class PreDownloadResultListener(
    private val evvivoDownloadInfo: EvvivoDownloadInfo,
    private val callback: PreDownloadProjectBundleCallback
) : DownloadResultListener {
    override fun onDownloadSuccess() {
        callback.onDownloadResult(true, false, evvivoDownloadInfo)
    }

    override fun onDownloadFailed(code: Int, msg: String?) {
        callback.onDownloadResult(false, true, evvivoDownloadInfo)
    }
}
