/*
 * Checks a tracker URL result for download permission and, when permission is missing, rewrites
 * the result into an error marked "need process". processUrlResult takes one of two paths,
 * depending on whether the returned song URL info is valid. A valid result can start an
 * authorization request on a worker thread through enableTrackerAuth, and is then checked against
 * Kubi purchase, asset-tag source and free quality access. An invalid result is turned into a
 * track auth code by DownloadTaskHelper and mapped to an error type, which can also clear the
 * stored VIP download remainder. A true return means the result was rewritten.
 */
package app.download.auth

import app.download3.DownloadTaskHelper
import app.download6.MediaTypeChecks
import app.user.CommonEnvManager
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils
import com.zaltatro.common.filemanager.protocol.AuthThrough
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo
import com.zaltatro.common.filemanager.protocol.UrlAuthorization
import com.zaltatro.common.filemanager.protocol.UrlRequestor
import com.zaltatro.common.filemanager.protocol.processor.ITrackerResultProcessor
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.feesmgr.FeeManager
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2

/**
 * 判断是否有下载权限
 */
class TrackerAuthProcessor : ITrackerResultProcessor {
    /**
     * Builds a UrlAuthorization from authThrough, mixId, hash and the requestor's fee option key,
     * and executes it through FeeManager. Any throwable is printed and swallowed, so a failure
     * never reaches the worker thread that runs this.
     */
    private fun enableTrackerAuth(through: AuthThrough, mixId: Long, hash: String?, urlRequestor: UrlRequestor) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy4Arg(
                through, mixId, hash, urlRequestor, null,
                187178970979860L
            )
            if (result.isSupported) {
                return
            }
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FeeFunctionConfigUtils", "enableTrackerAuth")
            }
            val feeManager = FeeManager.getInstance()
            val value = urlRequestor.feeOption.key
            feeManager.createRequest(UrlAuthorization(through, mixId, hash, value)).execute()
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
    /**
     * Returns true only when commNetSongUrlInfo has been rewritten into an error. If the job,
     * authThrough, quality, result or requestor is missing, the result is left untouched and false
     * is returned.
     */
    override fun processUrlResult(urlRequestor: UrlRequestor?, commNetSongUrlInfo: CommNetSongUrlInfo?, trackerType: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(
                urlRequestor,
                commNetSongUrlInfo,
                trackerType,
                this, 187166086077969L
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val authThrough = commNetSongUrlInfo?.authThrough
        val downloadJob = urlRequestor?.downloadJob
        val quality = urlRequestor?.quality
        if (DebugLog.anyLogEnabled) {
            val fileId = downloadJob?.fileId
            val isAvailable = commNetSongUrlInfo?.isValid()
            // Inside apply, this is the StringBuilder, so the text built above is what gets
            // logged.
            StringBuilder().apply {
                append("process authThrough: ")
                append(authThrough)
                append(", fileId: ")
                append(fileId)
                append(", songUrlInfo: ")
                append(isAvailable)
                DebugLog.logInfoWithStack("CheckTrackLocalAuthProcessor", this.toString())
            }
        }
        if (downloadJob != null) {
            if (authThrough != null && quality != null && commNetSongUrlInfo != null && urlRequestor != null) {
                // When debug logging is on, an incomplete authThrough throws instead of
                // continuing. In other builds processing goes on with whatever fields are present.
                if (DebugLog.anyLogEnabled && !authThrough.isComplete()) {
                    throw IllegalArgumentException("检查后端是否返回了auth_through参数！")
                }
                val feeOption = urlRequestor.feeOption
                // A missing fee option gives mixId 0. A null status or allQualityFree also
                // defaults to 0 before the free-access check.
                val mixId: Long = feeOption?.offset ?: 0L
                val status = authThrough.getStatus() ?: 0
                val allQualityFree = authThrough.getAllQualityFree() ?: 0
                val hash = urlRequestor.hash
                val sourceModule = urlRequestor.feeOption.source
                val qualityValue = quality
                // A valid result takes the purchase and free-access branch below. An invalid
                // result falls through to the auth-code conversion.
                var canAutoDownloadQuality = commNetSongUrlInfo.isValid()
                if (canAutoDownloadQuality) {
                    // The authorization request runs on a worker thread unless the
                    // "disableTrackerAuth" VIP switch is on. It does not affect the value this
                    // method returns.
                    if (!FeeFunctionConfigUtils.isVipSwitchOn("disableTrackerAuth")) {
                        ThreadUtils2.runOnWorkerThread(
                            Runnable { enableTrackerAuth(authThrough, mixId, hash, urlRequestor) }
                        )
                    }
                    // canAutoDownloadQuality starts as true. It stays true only when this user
                    // bought the track, by mixId and hash, with Kubi. Otherwise it becomes whether
                    // the source module is an asset tag.
                    if (!LimitedMusicCache.getInstance()
                            .isKubiBought(CommonEnvManager.getUserId(), mixId, hash)
                    ) {
                        canAutoDownloadQuality = BelriVikUtils.isMyAssetTag(sourceModule)
                    }
                    if (!canAutoDownloadQuality) {
                        // Without a Kubi purchase or an asset source, the result is blanked unless
                        // free access covers this status, allQualityFree and quality. A blanked
                        // result gets hash "need process", error code 11 and sourceType 180001.
                        if (!QualityFeeUtils.hasFreeAccess(
                                status,
                                allQualityFree,
                                qualityValue
                            )
                        ) {
                            Logger2.logForce("CheckTrackLocalAuthProcessor", "canAutoDownloadQuality false, songId: $mixId, quality: ${urlRequestor.quality}")
                            commNetSongUrlInfo.resetUrls()
                            commNetSongUrlInfo.setHash("need process")
                            commNetSongUrlInfo.setErrorCode(11)
                            commNetSongUrlInfo.sourceType = 180001
                            return true
                        }
                    } else {
                        Logger2.logForce("CheckTrackLocalAuthProcessor", "alreadyKubiBuy songMixid:$mixId, module: $sourceModule")
                    }
                    // A valid result that passed these checks is returned unchanged, with false.
                    return false
                }
                // Format 31305 on the invalid result sets noRemain. "true xor noRemain" then
                // passes the negation of noRemain to convertTrackAuth.
                val noRemain = commNetSongUrlInfo.getFormat() == 31305
                val requestModule = urlRequestor.feeOption?.source
                val isAssetModule = BelriVikUtils.isMyAssetTag(requestModule)
                val songId = mixId
                val code = DownloadTaskHelper.convertTrackAuth(
                    mixId,
                    authThrough,
                    qualityValue,
                    isAssetModule,
                    true xor noRemain
                )
                // A positive code means the download is refused. Zero or a negative code leaves
                // the result untouched and returns false.
                if (code > 0) {
                    Logger2.logForce("CheckTrackLocalAuthProcessor", "convertTrackAuthThroughToErrorCode false, songId: $songId, code: $code, noRemain: $noRemain")
                    commNetSongUrlInfo.resetUrls()
                    commNetSongUrlInfo.setHash("need process")
                    val errorType: Int
                    // Unavailable codes map to 39901. They keep the code in format and set the VIP
                    // download remainder to 0 in both CommonEnvManager and CommonSettingPrefs.
                    // Timeout codes map to 20030, denied codes to 20031 and all others to 11, each
                    // with format 0.
                    if (MediaTypeChecks.ErrorCodes.isUnavailableCode(code)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(
                                "CheckTrackLocalAuthProcessor",
                                "download vip remain 0"
                            )
                        }
                        CommonEnvManager.setDownloadVipRemain(0)
                        CommonSettingPrefs.getInstance().setDownloadVipRemain(0)
                        commNetSongUrlInfo.format = code
                        errorType = 39901
                    } else if (MediaTypeChecks.ErrorCodes.isTimeoutCode(code)) {
                        errorType = 20030
                        commNetSongUrlInfo.format = 0
                    } else if (MediaTypeChecks.ErrorCodes.isDeniedCode(code)) {
                        errorType = 20031
                        commNetSongUrlInfo.format = 0
                    } else {
                        commNetSongUrlInfo.format = 0
                        errorType = 11
                    }
                    //需要处理
                    commNetSongUrlInfo.setErrorCode(errorType)
                    // sourceType keeps the raw auth code next to the mapped error type.
                    commNetSongUrlInfo.sourceType = code
                    return true
                }
            }
        }
        return false
    }

    override fun isAllowed(behavior: String?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(behavior, this, 187174676012563L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // This is an exact, case-sensitive match, so a null behavior yields false.
        return "download" == behavior
    }

    override fun getErrorCodes(): IntArray {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 187170381045266L)
            if (result.isSupported) {
                return result.result as IntArray
            }
        }
        return intArrayOf(3, 4)
    }

}
