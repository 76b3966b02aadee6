/*
 * Result of a bundle download, carrying the resolved bundle file path.
 */
package com.lordaren.galnovel.download.bundle

import com.lordaren.galnovel.download.DownloadInfo

class BundleDownloadInfo : DownloadInfo() {
    var bundlePath: String? = null
}
