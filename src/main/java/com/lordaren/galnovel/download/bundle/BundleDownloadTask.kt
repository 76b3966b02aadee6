/*
 * Bundle download task that adds an id, a target directory, and cache, refresh and tag options,
 * with initInfo giving an empty BundleDownloadInfo.
 */
package com.lordaren.galnovel.download.bundle

import com.lordaren.galnovel.download.DownloadTask

class BundleDownloadTask : DownloadTask<BundleDownloadInfo> {
    override fun initInfo(): BundleDownloadInfo {
        return BundleDownloadInfo()
    }

    var bundleId: String? = null
    var dirPath: String? = null
    var checkCache = false
    var refresh = true
    var bundleTag: String? = null

    constructor(resourceUrl: String) : super(resourceUrl)
}
