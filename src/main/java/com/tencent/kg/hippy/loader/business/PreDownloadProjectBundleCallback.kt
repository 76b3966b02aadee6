package com.tencent.kg.hippy.loader.business

import com.tencent.kg.evvivo.loader.business.EvvivoDownloadInfo

/**
 * Told how one pre-download of a project's bundle ended, and whether a failed one may be tried
 * again.
 */
abstract class PreDownloadProjectBundleCallback {
    abstract fun onDownloadResult(isSuccess: Boolean, needRetry: Boolean, evvivoDownloadInfo: EvvivoDownloadInfo)
}
