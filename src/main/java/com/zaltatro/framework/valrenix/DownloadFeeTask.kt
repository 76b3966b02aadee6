/*
 * Download fee task built from a song list, a bundle and a music-store flag, whose hasPayment
 * always reports false.
 */
package com.zaltatro.framework.valrenix

import android.os.Bundle
import com.zaltatro.android.common.entity.KGSong

class DownloadFeeTask(downloadList: ArrayList<KGSong>?, bundle: Bundle?, isFromMusicStore: Boolean) : FeeDownloadTaskBase(downloadList, bundle, isFromMusicStore) {
    override fun hasPayment(): Boolean {
        return false
    }

    companion object
}
