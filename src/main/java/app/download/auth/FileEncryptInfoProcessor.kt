/*
 * Recomputes, from a URL result, whether a download job should be stored encrypted, and saves the
 * new flag when it changes. processUrlResult takes the authThrough from the result and the
 * downloadJob from the requestor, then looks up the stored task by fileId. It derives a 0/1
 * encrypt value from the stored module and the fee checks, and writes that value to both the
 * in-memory job and DownloadTaskDao. isAllowed limits the processor to the "download" behavior.
 */
package app.download.auth

import app.belrivik.LocalBelriVikUtils
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo
import com.zaltatro.common.filemanager.protocol.UrlRequestor
import com.zaltatro.common.filemanager.protocol.processor.ITrackerResultProcessor
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.DownloadTaskDao
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2

/**
 * 下载任务更新加密信息
 */
class FileEncryptInfoProcessor : ITrackerResultProcessor {
    /**
     * Returns true only when the encrypt flag was changed and written. It returns false for a
     * missing job or authThrough, an album pay type, a missing stored task, or an unchanged flag.
     */
    override fun processUrlResult(
        urlRequestor: UrlRequestor?,
        commNetSongUrlInfo: CommNetSongUrlInfo?,
        trackerType: Int
    ): Boolean {
        // When SwordSwitches.switches2 is non-null, the call goes first to SwordProxy with the
        // same arguments and a fixed id. A supported result is returned as is, and the body below
        // is skipped.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(
                urlRequestor,
                commNetSongUrlInfo,
                trackerType, this, 187191855881751L
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val authThrough = commNetSongUrlInfo?.authThrough
        val downloadTask = urlRequestor?.downloadJob
        // A null getPayBlockTpl counts as 0 for the album pay-type check.
        if (downloadTask == null ||
            authThrough == null ||
            AudiobookPayUtils.isAlbumPayType(authThrough.getPayBlockTpl() ?: 0)
        ) {
            return false
        }
        if (DebugLog.anyLogEnabled) {
            val fileId = downloadTask.fileId
            DebugLog.logInfoWithStack(
                "UpdateFileEncryptInfoProcessor",
                "process authThrough: $authThrough, fileId: $fileId"
            )
        }
        val downloadTaskFromDB = DownloadTaskDao.getTaskByFileId(downloadTask.fileId)
        if (downloadTaskFromDB != null) {
            // The value is 1 only when the stored module is neither an asset tag nor a coupon tag,
            // fee mode is on, and the package fee for authThrough is encrypted. For example, a
            // coupon-tagged task always gets 0.
            val mEncryptDownload = if (!(
                        BelriVikUtils.isMyAssetTag(downloadTaskFromDB.module) ||
                                BelriVikUtils.isCouponTag(downloadTaskFromDB.module)
                        ) && LocalBelriVikUtils.isFeeModeEnabled() &&
                LocalBelriVikUtils.isPkgFeeEncrypted(authThrough)
            ) {
                1
            } else {
                0
            }
            // Both sides are compared as 0/1. A job whose flag already matches the new value skips
            // the write, is only logged, and returns false.
            if (mEncryptDownload != (if (downloadTask.isEncryptDownload) 1 else 0)) {
                Logger2.logForce(
                    TAG,
                    "updateTaskDownloadType new:${mEncryptDownload != 0},old:${downloadTask.isEncryptDownload},module:${downloadTaskFromDB.module}"
                )
                // The in-memory job is updated before the database row, so both carry the same
                // flag when true is returned.
                downloadTask.isEncryptDownload = mEncryptDownload != 0
                DownloadTaskDao.updateDownloadType(downloadTask.fileId, mEncryptDownload)
                return true
            }
            Logger2.logForce(
                TAG,
                "updateTaskDownloadType encryptDownload:${mEncryptDownload != 0},module:${downloadTaskFromDB.module}"
            )
        }
        return false
    }

    override fun isAllowed(behavior: String?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(behavior, this, 187200445816849L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // This is an exact, case-sensitive match, so a null behavior yields false.
        return "download" == behavior
    }

    override fun getErrorCodes(): IntArray {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 187196150849552L)
            if (result.isSupported) {
                return result.result as IntArray
            }
        }
        return intArrayOf(3, 4)
    }

    companion object {
        private const val TAG = "UpdateFileEncryptInfoProcessor"
    }

}
