package com.lordaren.galnovel.download

/**
 * What a finished download leaves behind; each kind of download (BundleDownloadInfo) adds its own
 * fields.
 */
open class DownloadInfo
