package com.zaltatro.common.utils.downloader

import download.model.ResolvedDownloadUrl

/**
 * Gives a download request its address when the downloader asks for it (not when the request is
 * built); null when no address could be had.
 */
interface DownloadUrlResolver {
    fun resolve(): ResolvedDownloadUrl?
}
