/*
 * Ends a download through SoundEffectTagResourceManager.finishThreeDDownload: failure passes
 * false, success passes isThreeDPagReady, so a fetched file that is not ready still counts as
 * failed.
 */
package com.zaltatro.android.app.eq.soundeffect

import com.zaltatro.common.utils.downloader.KgFileDownloadCallback

internal class ThreeDPagDownloadCallback internal constructor() : KgFileDownloadCallback {
    override fun onFail(stage: String, errorCode: Int, msg: String) {
        SoundEffectTagResourceManager.finishThreeDDownload(success = false)
    }

    override fun onSuccess(filePath: String) {
        SoundEffectTagResourceManager.finishThreeDDownload(success = SoundEffectTagResourceManager.isThreeDPagReady())
    }
}
