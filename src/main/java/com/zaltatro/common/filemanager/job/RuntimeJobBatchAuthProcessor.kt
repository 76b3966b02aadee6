/*
 * Checks download rights for a batch of download jobs with a single privilege query, and returns
 * an error snapshot for each job the response marks as not downloadable. processBatch first sorts
 * the SongUrlMaker jobs into two groups. Jobs already bought or tagged MyAsset get their
 * downloadType refreshed right away and are left out of the query. The rest become FeeGoodsItem
 * entries, each mapped back to its job. Each item of the single getResPrivilege response then goes
 * through resolveAuthError, which stores the resolved downloadType through updateTaskDownloadType
 * and turns a positive auth code into a RuntimeJobAuthError.
 */
package com.zaltatro.common.filemanager.job

import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.filemanager.protocol.AuthThrough
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.DownloadTaskDao
import com.zaltatro.framework.valrenix.FeeListUtils
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache
import app.download3.DownloadTaskHelper
import app.download6.MediaTypeChecks.ErrorCodes
import ixvezo.Logger2
import app.mediastore.FeeGoods
import app.mediastore.FeeGoodsItem
import app.mediastore.ParamsBuilder
import app.belrivik.LocalBelriVikUtils
import app.belrivik.TrackFeeResolver
import app.belrivik.VipPopupHelper
import app.stats2.ApmStatsHelper
import app.download4.DebugLogger
import app.user.CommonEnvManager

/**
 * 下载任务权限校验处理器（批量）
 * - 批量校验下载权限，一次性调用 [FeeListUtils.getResPrivilege]
 * - 对可下载的任务，更新 [DownloadTask2] 的 downloadType
 * - 对不可下载的任务，输出 [RuntimeJobAuthError] 并保留 errorCode/bizCode
 *
 */
object RuntimeJobBatchAuthProcessor {
    /** 单次请求最大文件数量 */
    private const val MAX_BATCH_SIZE = 100
    private const val TAG = "RuntimeJobBatchAuthProcessor"

    @JvmStatic
    fun processBatch(jobList: List<DownloadJob>): List<RuntimeJobAuthError> {
        Logger2.logForce(TAG, "process size: ${jobList.size}")
        val result = mutableListOf<RuntimeJobAuthError>()
        // Without a logged-in user nothing is checked and an empty list is returned, so callers
        // see no errors rather than a failure.
        if (!CommonEnvManager.isLoggedIn()) {
            Logger2.logAdaptiveFile(TAG, "no login")
            return result
        }
        if (DebugLog.DEBUG) {
            DebugLogger.begin(TAG)
        }
        // This profile is filled from the response further down even when the query failed, but
        // not on the early return for an empty query list.
        val profile = ApmStatsHelper.newProfile()

        // 第一阶段：收集有效任务
        //从jobList获取runtimeFile
        if (jobList.size > MAX_BATCH_SIZE) {
            jobList.subList(0, MAX_BATCH_SIZE)
        }
        val feeGoodsItemList = ArrayList<FeeGoodsItem>()
        val feeGoodsItemToJob = HashMap<FeeGoodsItem, DownloadJob>()
        /**
         * 收集需要查询下载权的资源到 feeGoodsItemList，
         * 已购买或属于 MyAsset 的任务直接刷新 downloadType
         */
        for (job in jobList) {
            // Jobs with no file, or whose url maker is not a SongUrlMaker, are skipped silently
            // and produce no error.
            val runtimeFile = job.file
            val urlMaker = runtimeFile?.getUrlMaker()
            if (urlMaker is SongUrlMaker) {
                val requestInfo = urlMaker.feeOption
                // A missing feeOption gives a mix id of 0. A job is dropped only when the mix id
                // is 0 and the hash is also null, so either one is enough to query.
                val playmix = requestInfo?.offset ?: 0L
                val freq = urlMaker.requestHash
                if (playmix == 0L && freq == null) {
                    Logger2.logAdaptiveFile(TAG, "process error, args is null")
                    continue
                }
                //过滤因kubi余额导致的下载
                if (LimitedMusicCache.getInstance().isAlreadyBought(CommonEnvManager.getUserId(), playmix, freq)
                    || BelriVikUtils.isMyAssetTag(urlMaker.feeOption?.source)) {
                    // Jobs bought through the limited cache or tagged MyAsset are not queried.
                    // Their downloadType is cleared to 0 unless the url maker reports
                    // isQualityRenamed.
                    if (!urlMaker.isQualityRenamed()) {
                        updateTaskDownloadType(job.file, false)
                    }
                    Logger2.logForce(TAG, "checkDownloadAuthority alreadyKubiBuy songMixid:$playmix")
                    continue
                }
                // Each request item is also used as a map key, so the matching job can be found
                // once the response comes back.
                val mFeeGoodsItem = FeeGoodsItem().apply {
                    setMixId(playmix)
                    setHash(freq)
                    setSource(FeeListUtils.DEFAULT_SOURCE_TYPE)
                }
                feeGoodsItemList.add(mFeeGoodsItem)
                feeGoodsItemToJob[mFeeGoodsItem] = job
            }
        }
        // An empty query list ends the run early. The debug section is closed, but the APM profile
        // is left unfilled.
        if (feeGoodsItemList.isEmpty()) {
            Logger2.logForce(TAG, "checkDownloadAuthority resourceList empty")
            if (DebugLog.DEBUG) {
                DebugLogger.end(TAG)
            }
            return result
        }

        // 第二阶段：批量调用 FeeListUtils.getResPrivilege
        val mediaResult = FeeListUtils().getResPrivilege(
            feeGoodsItemList,
            null,
            "download",
            0, 0,
            ParamsBuilder.create()
                .setSourceId("518")
                .setBitrate("128")
        )
        val priviledges = mediaResult?.getItems()
        // A null response, a status other than 1, or an empty item list all count as failure. The
        // failure is only logged and the result stays empty.
        if (mediaResult == null || mediaResult.getStatus() != 1 || priviledges == null || priviledges.size <= 0) {
            Logger2.logForce(TAG, "checkDownloadAuthority getResPrivilege fail")
        } else {
            val size = priviledges.size

            // Response items are paired with request items by position: item i is read as the
            // answer for feeGoodsItemList[i], and its job comes from the map.
            for (i in 0 until size) {
                val goods = priviledges[i]
                val file = feeGoodsItemToJob[feeGoodsItemList[i]]
                val runtimeFile = file?.file
                // If the job, its file or its quality type is null, resolveAuthError returns null
                // and nothing is added for that item.
                resolveAuthError(goods, file, runtimeFile, runtimeFile?.getQualityType())?.let {
                    result.add(it)
                }
            }
        }
        ApmStatsHelper.fillProfile(profile, mediaResult)
        if (DebugLog.DEBUG) {
            DebugLogger.end(TAG)
        }
        return result
    }

    /**
     * 把下载权结果落回任务表的 downloadType，不可下载时返回 [RuntimeJobAuthError]。
     */
    private fun resolveAuthError(
        goods: FeeGoods,
        job: DownloadJob?,
        file: DownloadTask2?,
        userBitContent: Int?
    ): RuntimeJobAuthError? {
        // All three values are required. Without any one of them, no downloadType is written and
        // no error is produced.
        if (job != null && file != null && userBitContent != null) {

            val trackEntity =
                TrackFeeResolver.resolveTrackForFee(goods, AudioQuality.fromType(userBitContent))
            // Audiobook programs keep their current downloadType. Only other tracks get the act
            // type and encryption flag updated.
            if (!AudiobookPayUtils.isAudiobookProgram(trackEntity)) {
                if (VipPopupHelper.hasCopyrightFlag(trackEntity.getFailProcess())) {
                    file.setActType(4)
                }
                //需要付费时更新为加密下载，否则更新为0
                updateTaskDownloadType(
                    file,
                    LocalBelriVikUtils.isFeeModeEnabled() && LocalBelriVikUtils.isMusicNeedFee(
                        trackEntity
                    )
                )
            }

            // Only whether this count is positive reaches convertTrackAuth.
            val qualiyt = CommonEnvManager.getMusicPackCount()
            val bizErrorCode = DownloadTaskHelper.convertTrackAuth(
                goods.getPrivilege(),
                AuthThrough(
                    goods.getStatus(),
                    goods.getTransParam().getAllQualityFree(),
                    goods.getPayType(),
                    goods.getPrice(),
                    goods.getPackagePrice(),
                    goods.getBuyType(),
                    goods.getVipType(),
                    goods.getVipLevel(),
                    goods.getType(),
                    goods.getFailProcess(),
                    goods.getPublishType(),
                    goods.getTransParam().getMusicpackAdvance()
                ),
                userBitContent,
                false,
                qualiyt > 0
            )
            // A positive code means the job may not be downloaded. Zero or a negative code returns
            // null.
            if (bizErrorCode > 0) {
                Logger2.logForce(TAG, "checkGoodsPrivilege canAutoDownloadQuality ${trackEntity.getPrivilege()},${trackEntity.getQuality()}")
                // Codes that ErrorCodes.isUnavailableCode accepts become errorCode 38, and every
                // other positive code becomes 18. The business code is kept alongside, and jobId
                // stays at its default of -1.
                return if (ErrorCodes.isUnavailableCode(bizErrorCode)) {
                    RuntimeJobAuthError(
                        fileId = job.getFileId(),
                        errorCode = 38,
                        bizCode = bizErrorCode
                    )
                } else {
                    RuntimeJobAuthError(
                        fileId = job.getFileId(),
                        errorCode = 18,
                        bizCode = bizErrorCode
                    )
                }
            }
        }
        return null
    }

    /**
     * A task with no stored row counts as a normal module. For example, with the flag true and no
     * row the result is 1, while with the flag true and a coupon module the result is 0.
     */
    private fun updateTaskDownloadType(runtimeFile: DownloadTask2, checkAfterEncryptDownload: Boolean) {
        val task = DownloadTaskDao.getTaskByFileId(runtimeFile.getFileId())
        //如果module是普通下载，encryptDownLoad 为true，则更新downloadType为1（不可普通下载的加密），否则更新为0（可作为普通音乐下载）
        //如果module为MyAsset或优惠券，downloadType为0
        val newDownloadType = if (!(task != null && (BelriVikUtils.isMyAssetTag(task.getModule()) || BelriVikUtils.isCouponTag(task.getModule()))) && checkAfterEncryptDownload) 1 else 0
        // The in-memory flag is the baseline for the comparison. When it already matches the new
        // value, the database is not touched and only a log line is written.
        val oldDownloadType = if (runtimeFile.isEncryptDownload()) 1 else 0
        if (newDownloadType != oldDownloadType) {
            Logger2.logForce(
                TAG,
                "updateTaskDownloadType new:${checkAfterEncryptDownload},old:${runtimeFile.isEncryptDownload()},module:${task?.getModule()}"
            )
            // The object and the database row are updated together, so later reads from either one
            // agree.
            runtimeFile.setEncryptDownload(newDownloadType != 0)
            DownloadTaskDao.updateDownloadType(runtimeFile.getFileId(), newDownloadType)
        } else {
            Logger2.logForce(
                TAG,
                "updateTaskDownloadType encryptDownload:${checkAfterEncryptDownload},module:${task?.getModule()}"
            )
        }
    }

}
