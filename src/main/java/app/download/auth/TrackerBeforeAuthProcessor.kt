/*
 * Runs before the download URL request to decide whether a track may be downloaded, and to set the
 * task's encrypt flag. checkDownloadAuthority acts only for a logged-in user with VIP auto-pay off
 * and the WQ base switch on. Kubi-bought tracks and asset sources skip the privilege query; every
 * other track is queried for this quality alone. From the returned goods, the method sets the
 * encrypt flag through updateDownloadType. It then returns null to let the download go on, or a
 * blank CommNetSongUrlInfo with an error code to stop it, sometimes after trying a music-pack
 * purchase.
 */
package app.download.auth

import app.mediastore.FeeGoods
import app.mediastore.FeeGoodsItem
import app.mediastore.ParamsBuilder
import app.mediastore.SourceTag
import app.belrivik.LocalBelriVikUtils
import app.belrivik.TrackFeeResolver
import app.user.CommonEnvManager
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.filemanager.job.DownloadTask2
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo
import com.zaltatro.common.filemanager.protocol.UrlRequestor
import com.zaltatro.common.filemanager.protocol.processor.ITrackerBeforeProcessor
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol
import com.zaltatro.framework.database.DownloadTaskDao
import com.zaltatro.framework.valrenix.FeeListUtils
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import java.util.ArrayList

/**
 * 下载-前置
 * 1.更新[DownloadTask2.isEncryptDownload]
 * 2.权限拦截
 */
class TrackerBeforeAuthProcessor(private val runtimeFile: DownloadTask2?) : ITrackerBeforeProcessor {

    /**
     * Writes the encrypt flag to the runtimeFile given to the constructor and to DownloadTaskDao,
     * but only when the new value differs from runtimeFile's current flag. Nothing happens when
     * runtimeFile is null.
     */
    private fun updateDownloadType(encryptDownload:Boolean) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(
                encryptDownload,
                this,
                187183265947157L
            )
            if (result.isSupported) {
                return
            }
        }
        runtimeFile ?: return
        val downloadTaskFromDB = DownloadTaskDao.getTaskByFileId(runtimeFile.fileId)
        // Asset and coupon modules always get 0. A missing stored row counts as neither, so
        // encryptDownload true with no row writes 1. The log shows the requested value, which can
        // differ from the value written.
        val mModule = if (downloadTaskFromDB != null &&
            (
                    BelriVikUtils.isMyAssetTag(downloadTaskFromDB.module) ||
                            BelriVikUtils.isCouponTag(downloadTaskFromDB.module)
                    )
        ) {
            0
        } else {
            if (encryptDownload) 1 else 0
        }
        if (mModule != (if (runtimeFile.isEncryptDownload) 1 else 0)) {
            Logger2.logForce(
                TAG,
                "updateTaskDownloadType new:$encryptDownload,old:${runtimeFile.isEncryptDownload},module:${downloadTaskFromDB?.module}"
            )
            runtimeFile.isEncryptDownload = mModule != 0
            DownloadTaskDao.updateDownloadType(runtimeFile.fileId, mModule)
            return
        }
        Logger2.logForce(
            TAG,
            "updateTaskDownloadType encryptDownload:$encryptDownload,module:${downloadTaskFromDB?.module}"
        )
    }
    /**
     * A null return means the download may go on. A non-null result blocks it with error code 11
     * ("need process" or "no download quality") or 6 (privilege query failed). When the switch
     * conditions are not met, the method always returns null.
     */
    override fun checkDownloadAuthority(urlRequestor: UrlRequestor?): CommNetSongUrlInfo? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(
                urlRequestor,
                this,
                187187560914454L
            )
            if (result.isSupported) {
                return result.result as CommNetSongUrlInfo?
            }
        }
        val feeOption = urlRequestor?.feeOption
        /** 是否开启login */
        val isLoginSw: Boolean = CommonEnvManager.isLoggedIn()
        /** 是否开启vipAutoPay */
        val isVipAutoPaySw = FeeFunctionConfigUtils.isVipDownloadAutoPayOpen()
        /** 是否使用wq总开关 */
        val usWQFees = FeeFunctionConfigUtils.isWqBaseSwitchOn()
        if (isLoginSw && !isVipAutoPaySw && usWQFees && urlRequestor != null && feeOption != null) {
            val songId = feeOption.offset
            // Once the conditions above hold, a requestor without a quality throws here.
            val quality = urlRequestor.quality!!
            val hash = urlRequestor.hash
            // The privilege query is skipped when the user bought the track with Kubi or the
            // source module is an asset tag.
            if (!LimitedMusicCache.getInstance().isKubiBought(CommonEnvManager.getUserId(), songId, hash)
                && !BelriVikUtils.isMyAssetTag(feeOption.source)) {
                val msgs: MutableList<FeeGoodsItem> = ArrayList()
                val item = FeeGoodsItem()
                item.setMixId(songId)
                item.setHash(hash)
                item.setResourceType(FeeListUtils.RESOURCE_TYPE)
                msgs.add(item)

                // Queries privilege for the single item, with behavior "download", source id "518"
                // and the bitrate string of the requested quality.
                val queryResult = FeeQueryProtocol().getResPrivilege(
                    SourceTag(),
                    "download",
                    0,
                    msgs,
                    0,
                    ParamsBuilder.create()
                        .setSourceId("518")
                        .setBitrate(AudioQuality.toBitrateString(quality))
                )

                // The query counts as successful only with status 1 and a non-null first item. Any
                // other outcome returns error code 6.
                if (queryResult != null && queryResult.status == 1 && queryResult.items != null && queryResult.items.size > 0 && queryResult.items[0] != null) {
                    val goods = queryResult.items[0] as FeeGoods
                    // Audiobook programs keep their current encrypt flag. For other goods the flag
                    // is true only when fee mode is on and the track resolved for this quality
                    // needs a fee.
                    if (!AudiobookPayUtils.isAudiobookProgram(goods)) {
                        val feeModeEnabled = LocalBelriVikUtils.isFeeModeEnabled()
                        val needEncrypt = feeModeEnabled && LocalBelriVikUtils.isMusicNeedFee(
                            TrackFeeResolver.resolveTrackForFee(goods, AudioQuality.fromType(quality))
                        )
                        updateDownloadType(needEncrypt)
                    }
                    // && binds tighter than ||, so a VIP trial flag alone allows the download. The
                    // free flag also needs the fee switch to be on for goods.transParam.
                    if (BelriVikUtils.hasVipTrialFlag(goods) || BelriVikUtils.hasFreeFlagEntity(
                            goods
                        ) && MusicPkgFeeUtilsV3.isFeeSwitchOn(goods.transParam)
                    ) {
                        return null
                    }
                    //先判断音质，在判断收费方式
                    if (QualityFeeUtils.canPlaySongWithFlag(goods, quality, true)) {
                        // Free or VIP goods can be downloaded directly once the quality check
                        // passes.
                        if (BelriVikUtils.isFreeOrVipEntity(goods)) {
                            Logger2.logForce(
                                TAG,
                                "checkDownloadAuthority getResPrivilege can download songMixid:$songId,${goods.privilege},${goods.payType}"
                            )
                            return null
                        } else if (CommonEnvManager.isUnicomCardActive()
                            && CommonEnvManager.getMusicPackCount() > 0
                            && BelriVikUtils.isCoinFreeEntity(goods)
                            && !AudiobookPayUtils.isAudiobookProgram(goods)
                        ) {
                            val result_buy = FeeQueryProtocol().buyResource(
                                SourceTag(),
                                "buy",
                                msgs,
                                ParamsBuilder.create().setSourceId("519")
                            )
                            if (result_buy != null && result_buy.status == 1) {
                                Logger2.logForce(
                                    TAG,
                                    "checkDownloadAuthority getResPrivilege Buy success songMixid:$songId,${goods.privilege},${goods.payType}"
                                )
                                return null
                            } else if (result_buy != null && result_buy.status != 1 && result_buy.errorCode == 31305) {
                                CommonEnvManager.setDownloadVipRemain(0)
                            }
                            Logger2.logForce(
                                TAG,
                                "checkDownloadAuthority getResPrivilege Buy fail songMixid:$songId,${goods.privilege},${goods.payType},error:$result_buy"
                            )
                        } else {
                            Logger2.logForce(
                                TAG,
                                "checkDownloadAuthority getResPrivilege not Buy songMixid:$songId,${goods.privilege},${goods.payType}"
                            )
                        }
                        // Every case not allowed above, including a failed purchase, ends in a
                        // blocked result with hash "need process" and error code 11.
                        val songUrlInfo = CommNetSongUrlInfo()
                        songUrlInfo.resetUrls()
                        songUrlInfo.setHash("need process")
                        songUrlInfo.setErrorCode(11)
                        return songUrlInfo
                    } else {
                        Logger2.logForce(
                            TAG,
                            "checkDownloadAuthority getResPrivilege canAutoDownloadQuality songMixid:$songId,${goods.privilege},${goods.payType}"
                        )
                        //音质不可购买
                        val songUrlInfo = CommNetSongUrlInfo()
                        songUrlInfo.resetUrls()
                        songUrlInfo.setHash("no download quality")
                        songUrlInfo.setErrorCode(11)
                        return songUrlInfo
                    }
                } else {
                    Logger2.logForce(
                        TAG,
                        "checkDownloadAuthority getResPrivilege fail songMixid:$songId"
                    )
                    val songUrlInfo = CommNetSongUrlInfo()
                    songUrlInfo.resetUrls()
                    songUrlInfo.setHash("need process")
                    songUrlInfo.setErrorCode(6)
                    return songUrlInfo
                }
            } else {
                // For Kubi-bought or asset-source tracks, non-audiobook requests have their
                // encrypt flag cleared, and the method then returns null.
                if (!urlRequestor.isAudioBook) {
                    updateDownloadType(false)
                }
                Logger2.logForce(TAG, "checkDownloadAuthority alreadyKubiBuy songMixid:$songId")
            }
            return null
        }
        return null
    }
    companion object {
        private const val TAG = "TrackerBeforeAuthenticationProcessorLog"
    }
}
