/*
 * Builds the resource-info object for a download config by matching its key exactly: two known
 * keys get their own subclasses, and every other key falls back to the plain BaseResInfo.
 */
package com.zaltatro.android.app.eq.downloader

import app.eq.download.BaseResInfo
import app.eq.download.EqBuiltinResInfo
import app.eq.download.Spatial3DResInfo

class DownloadModelFactory {

    companion object {

        @JvmStatic
        fun createModel(downloadConfig: EQDownloader.DownloadConfig): BaseResInfo {
            val key = downloadConfig.key
            return if (key == "A16") {
                Spatial3DResInfo()
            } else if (key == "key_download_accompany_model") {
                EqBuiltinResInfo()
            } else {
                BaseResInfo()
            }
        }
    }

}
