/*
 * Finds a bundle that is already present, by its id, through the JS bundle interceptor and wraps
 * its path in a BundleDownloadInfo. A null or empty id, or an id with no bundle, gives null.
 */
package com.lordaren.galnovel.download.bundle

import com.lordaren.galnovel.cache.GalnoVelJsBundleInterceptor
import com.lordaren.galnovel.download.DownloadCache

class BundleDownloadCache : DownloadCache<BundleDownloadInfo?>() {
    override fun getCache(id: String?): BundleDownloadInfo? {
        var info: BundleDownloadInfo? = null
        id?.let {
            if (it.isEmpty()) return@let
            val bundle = GalnoVelJsBundleInterceptor.getSonicJsBundle(it, true, null)
            if (bundle != null) {
                info = BundleDownloadInfo()
                info!!.bundlePath = bundle.bundlePath
            }
        }

        return info
    }

    companion object {
        private const val TAG = "FileDownloadCache"
    }
}
