/*
 * Picks a splash ad for one placement in three ways, and shares the chosen ad through the
 * inherited adInfo field. fetchAdOnly passes the selection to FrequencyChecker, and
 * SplashSelectCallback turns its outcome into a SplashSelectType. fetchLive runs a network preload
 * through LiveLoader; LiveFetchCallback and handleLive turn the response into a SplashLoadResult.
 * fetchDefaultAd picks a fallback ad from local materials. The selection path and fetchDefaultAd
 * store the chosen ad with updateShowAdInfo before calling initPlayTrackHandler, so the base class
 * sees the ad when tracking starts.
 */
package com.norratra.ad.adapter.mad.splash

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.validity.AdValidityChecker
import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.adsdata.AdSelectCallback
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.live.LiveLoader
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.load.SplashSelectType
import com.norratra.ad.log.LogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.operation.SplashOperationConfig
import com.norratra.ad.operationsplash.PreloadCallback
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.splash2.SplashMaterialManager
import com.norratra.ad.splashrecord.FrequencyChecker
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.MAdResponse
import com.norratra.ad.tmead.core.madmodel.VIP_MATERIAL_ID_SET

class MADExpoSplashAdapter(context: Context, entry: AdNetworkEntry, params: AdParams) : MADBaseSplashAdapter(context, entry, params) {

    companion object {
        const val TAG = "MADSplashAdapter"
    }

    @Volatile
    private var liveAd: AdInfo? = null

    /**
     * Params that are missing default to level 0, empty uin and login type, and no hot start;
     * recordTime becomes the exposure timeout given to the selector.
     */
    override fun fetchAdOnly(recordTime: Long, callback: ValueCallback<SplashSelectType>) {
        val memberLevel = getParams().getInt("member_level", 0)
        val uin = getParams().getString("uin", "")
        val loginType = getParams().getString("login_type", "")
        val hotStart = getParams().getBoolean("hot_start", false)
        fetchAdOnly(memberLevel, uin, loginType, recordTime, hotStart, SplashSelectCallback(callback, this))
    }

    private fun fetchAdOnly(
        memberLevel: Int,
        uin: String?,
        loginType: String?,
        exposureTimeOut: Long?,
        fromHot: Boolean?,
        callback: AdSelectCallback
    ) {
        // The selection flags are reset before every selection, so a dismiss flag left over from
        // an earlier selection cannot carry into this one.
        recordTime = exposureTimeOut.toString()
        isSelect = true
        isAlreadyDismiss = false
        // Off the main thread the selection runs on the caller's thread; on the main thread it
        // moves to the AD_REQ executor, so the callback can arrive on either thread.
        val isMainThread = TaskExecutor.isMainThread()
        if (isMainThread) {
            CoreLog.logWarn(TAG, "fetchAdOnly need in child thread")
            TaskExecutor.execute(ExecutorType.AD_REQ, Runnable {
                getAd(memberLevel, uin, loginType, exposureTimeOut, fromHot, callback)
            })
        } else {
            getAd(memberLevel, uin, loginType, exposureTimeOut, fromHot, callback)
        }
    }

    /**
     * Synchronized on the adapter, so two selections for the same adapter never run getAd at the
     * same time.
     */
    @Synchronized
    private fun getAd(
        memberLevel: Int,
        uin: String?,
        loginType: String?,
        exposureTimeOut: Long?,
        fromHot: Boolean?,
        callback: AdSelectCallback
    ) {
        try {
            // When this switch is on, the selector is skipped and the default-ad outcome is
            // reported at once; SplashSelectCallback maps that to NO_SELECT_MAD.
            if (getParams().getBoolean("skip_operate_splash_switch", false)) {
                callback.onSelectResult(true)
            } else {
                // The material manager is set up for this placement before the frequency checker
                // chooses from its materials.
                SplashMaterialManager.init(adnEntry.placementId)
                FrequencyChecker.selectSplashAd(
                    memberLevel,
                    uin,
                    loginType,
                    exposureTimeOut,
                    fromHot,
                    adnEntry.placementId,
                    callback
                )
            }
        } catch (throwable: Throwable) {
            // Any throwable, including one from the selector or the callback chain, is reported as
            // the default-ad outcome, so the caller still gets an answer.
            callback.onSelectResult(true)
            CoreLog.debug(TAG, "getAd error", throwable)
        }
    }

    override fun fetchLive(callback: ValueCallback<SplashLoadResult>, reportBean: ReportEvent, startTime: Long) {
        val liveLoader = LiveLoader()
        CoreLog.debug(TAG, "fetchLive")
        // The protocol flags are read on the calling thread and given to the callback only to name
        // failure report events.
        val requestAdByPb = getParams().getBoolean("requestAdByPb", false)
        val requestAdGzip = getParams().getBoolean("requestAdGzip", false)
        TaskExecutor.execute(ExecutorType.AD_REQ, Runnable {
            liveLoader.preloadAd(
                adnEntry.placementId, getParams(), reportBean,
                LiveFetchCallback(this@MADExpoSplashAdapter, callback, requestAdByPb, requestAdGzip, reportBean, startTime)
            )
        })
    }

    /**
     * Keeps the request flags and start time so that a failure can be reported with its protocol
     * variant and its elapsed time.
     */
    private class LiveFetchCallback constructor(
        private val adapter: MADExpoSplashAdapter,
        private val callback: ValueCallback<SplashLoadResult>,
        private val requestAdByPb: Boolean,
        private val requestAdGzip: Boolean,
        private val reportEvent: ReportEvent,
        private val startTime: Long
    ) : PreloadCallback {
        public override fun onResponse(response: MAdResponse) {
            CoreLog.debug(TAG, "fetchLive 成功")
            adapter.handleLive(response, callback)
        }

        public override fun onFailure(error: AdError2) {
            CoreLog.logInfo(TAG, "fetchLive 失败 : " + error.errorCode + " " + error.message)
            val errorCode = error.errorCode
            // Code 4001104 counts as "no ad" and every other code counts as "error". The gzip flag
            // only matters when pb is on. For example, 4001104 with pb on and gzip off gives
            // "onlineNoAdPB", and code 500 with pb off gives "onlineError".
            val eventName = when (errorCode) {
                4001104 -> if (requestAdByPb) {
                    if (requestAdGzip) "onlineNoAdPBZip" else "onlineNoAdPB"
                } else {
                    "onlineNoAd"
                }
                else -> if (requestAdByPb) {
                    if (requestAdGzip) "onlineErrorPBZip" else "onlineErrorPB"
                } else {
                    "onlineError"
                }
            }
            reportEvent.action = eventName
            reportEvent.posId = adapter.adnEntry.placementId
            reportEvent.code = errorCode.toString()
            reportEvent.reqProtocol = error.reqProtocol
            // costTime is wall-clock milliseconds from the startTime given to fetchLive until this
            // failure.
            reportEvent.costTime = System.currentTimeMillis() - startTime
            AttaReportManager.reportModelAsync(reportEvent)
            // The second argument is false only for the no-ad code 4001104. The error's extraCode
            // and extraMsg fill the feature-splash and dynamic ECPM floor fields.
            val result = SplashLoadResult(
                null, errorCode != 4001104,
                errorCode = errorCode,
                disableFeatureSplash = error.extraCode,
                dynamicSplashEcpmFloor = error.extraMsg
            )
            callback.onReceiveValue(result)
        }
    }

    private fun handleLive(result: MAdResponse?, callback: ValueCallback<SplashLoadResult>) {
        // Only the first ad in the list is kept as liveAd. An empty or null list leaves liveAd
        // null.
        liveAd = result?.adList?.getOrNull(0)
        val url  = liveAd?.resourceUrl ?: ""
        // With no first ad or an empty resourceUrl, the result has a null ad list but still
        // carries the protocol and the two splash fields.
        if (liveAd == null || url.isEmpty()) {
            CoreLog.logError(TAG, "handleLive url not exist")
            val splashLoadResult = SplashLoadResult(
                null, true, result?.reqProtocol,
                disableFeatureSplash = result?.disableFeatureSplash,
                dynamicSplashEcpmFloor = result?.dynamicSplashEcpmFloor
            )
            callback.onReceiveValue(splashLoadResult)
            return
        }
        CoreLog.debug(TAG, "handleLive url:$url")
        // On success the whole adList is passed on, not just the first ad that was checked.
        val splashLoadResult = SplashLoadResult(
            result?.adList, true, result?.reqProtocol,
            disableFeatureSplash = result?.disableFeatureSplash,
            dynamicSplashEcpmFloor = result?.dynamicSplashEcpmFloor
        )
        callback.onReceiveValue(splashLoadResult)
    }

    /**
     * True only when the cached file for liveUrl exists, the ad passes the validity check, its
     * report ticket is non-empty and its clType is 1. A null clType or a null ticket gives false.
     */
    private fun isLiveValid(currentAdData: AdInfo?, liveUrl: String): Boolean {
        if (FileUtils2.fileExists(FileUtils2.getOperationCachePath(liveUrl))
            && AdValidityChecker.isAdValid(currentAdData)
            && currentAdData != null
        ) {
            val ticket = currentAdData.report?.ticket
            if (ticket != null && ticket.isNotEmpty()) {
                currentAdData.base?.clType?.let { clType ->
                    return clType == 1
                }
            }
        }
        return false
    }

    /**
     * Returns null when the elapsed-realtime check fails, the frequency check refuses, no
     * candidate is found, or adInfo is still null after the update. Otherwise the choice comes
     * from rotation, a priority scan or the top-ECPM scan.
     */
    override fun fetchDefaultAd(needTopEcpm: Boolean, amsKey: String): AdInfo? {
        var localSelectAd: AdInfo? = null
        val memberLevel = getParams().getInt("member_level", 0)
        val splashOperationConfig = getConfig()
        val splashOperationRecord = getRecord()
        if (!AdTimeUtils.isLocalElapsedRealtimeValid()) {
            CoreLog.debug("OperationExpertLocalSelect", "getDefaultOperationAd 时间检验失败 不能展示 运营闪屏")
        } else {
            val canShowTime = FrequencyChecker.canShow(false, memberLevel, splashOperationConfig, splashOperationRecord)
            if (canShowTime) {
                CoreLog.debug("OperationExpertLocalSelect", "getDefaultOperationAd 选一个 兜底 运营闪屏")
                if (splashOperationConfig.needSplashRotation) {
                    // The rotation count comes from a new SplashOperationConfig under the key
                    // "<placementId>_rotationsTime", which defaults to 1.
                    val rotationConfig = SplashOperationConfig()
                    localSelectAd = FrequencyChecker.selectRotationAd(rotationConfig.getInt("${adnEntry.placementId}_rotationsTime", 1), splashOperationConfig.splashRotationNum, false)
                } else if (!needTopEcpm) {
                    for (adInfo in SplashMaterialManager.getValidAdList(adnEntry.placementId)) {
                        // A missing priority counts as -1, so such ads are never chosen in this
                        // scan.
                        val priority = adInfo.base?.priority ?: -1
                        if (priority > 1) {
                            CoreLog.debug("OperationExpertLocalSelect", "selectDefaultAd 有非p1闪屏")
                            // the first ad ranked above P1 ends the scan and is taken as the result
                            localSelectAd = adInfo
                            break
                        }
                        // Priority-1 ads do not stop the scan: the last one seen is kept unless an
                        // ad ranked above P1 shows up later.
                        if (adInfo.base?.priority == 1) {
                            CoreLog.debug("OperationExpertLocalSelect", "selectDefaultAd 有p1闪屏！")
                            localSelectAd = adInfo
                        }
                    }
                } else {
                    // Without an amsKey no price can be read, so the top-ECPM path returns no ad.
                    if (amsKey.isEmpty()) {
                        CoreLog.debug("OperationExpertLocalSelect", "getTopEcpmAd ams key = null")
                        localSelectAd = null
                    } else {
                        // Only ads with priority above 1 take part, and the first one seeds the
                        // best choice. A later ad replaces it only if its ECPM is at least as high
                        // and its priority number is no larger. Example: A (ecpm 50, p3) seeds; B
                        // (60, p2) replaces it; C (80, p4) does not, because 4 > 2.
                        var topEcpm = 0L
                        for (adInfo in SplashMaterialManager.getValidAdList(adnEntry.placementId)) {
                            val priority = adInfo.base?.priority ?: -1
                            if (priority <= 1) {
                                continue
                            }
                            val thisEcpm = adInfo.getAdInfoPrice(amsKey)
                            if (localSelectAd == null) {
                                topEcpm = thisEcpm
                                localSelectAd = adInfo
                            }
                            val thisPriority = adInfo.base?.priority ?: 99
                            val topPriority = localSelectAd?.base?.priority ?: 99
                            CoreLog.debug("OperationExpertLocalSelect", "getTopEcpmAd adId:${adInfo.base?.cl}  ecpm:$thisEcpm priority:$thisPriority")
                            if (thisEcpm >= topEcpm && thisPriority <= topPriority) {
                                localSelectAd = adInfo
                                topEcpm = thisEcpm
                            }
                        }
                        CoreLog.debug("OperationExpertLocalSelect", "getTopEcpmAd result: adId:${localSelectAd?.base?.cl}  topEcpm:$topEcpm")
                    }
                }
            } else {
                CoreLog.debug("OperationExpertLocalSelect", "getDefaultOperationAd 不能展示 运营闪屏")
            }
        }

        LogHelper.appendAndLog(StringBuilder("fetchDefaultAd 更新为兜底素材 adId:"), localSelectAd?.base?.cl, TAG)
        if (localSelectAd == null) {
            CoreLog.debug(TAG, "fetchDefaultAd 兜底广告为空")
            return null
        }
        // updateShowAdInfo stores the ad in the inherited adInfo field. The null check below reads
        // that field, not the local.
        updateShowAdInfo(localSelectAd)
        if (adInfo == null) {
            CoreLog.debug(TAG, "fetchDefaultAd 转换失败为空")
            return null
        }
        // Tracking is set up only after adInfo holds the chosen ad.
        initPlayTrackHandler()
        return localSelectAd
    }

    /**
     * A null argument returns early and leaves the current adInfo as it was.
     */
    override fun updateShowAdInfo(adInfo: AdInfo?) {
        ActionLogger.appendAndLog(StringBuilder("updateShowAdInfo adInfo:"), adInfo?.base?.cl, TAG)
        if (adInfo == null) {
            return
        }
        val item =
            PosConfigManager.getPosConfig(adnEntry.placementId)
        this.adInfo = adInfo
        // Audio focus follows the placement's config and is false when there is no config for the
        // placement.
        this.adInfo?.autoGainAudioFocus = item?.autoGainFocus ?: false
    }

    override fun showCustomSplash() {
        CoreLog.logInfo(TAG, "showCustomSplash")
        super.showCustomSplash()
    }

    override fun actionClick(clickPos: Int) {
        CoreLog.logInfo(TAG, "actionClick")
        super.actionClick(clickPos)
    }

    override fun actionClose() {
        CoreLog.logInfo(TAG, "actionClose")
        super.actionClose()
    }

    /**
     * These overrides only log and then hand the call to the base adapter.
     */
    override fun reportExpose(isStrict: Boolean) {
        StringBoolLogUtil.log("reportExpose ", isStrict, TAG)
        super.reportExpose(isStrict)
    }

    override fun getShowAdInfo(): AdInfo? {
        // Returns whatever updateShowAdInfo last stored, or null if nothing has been stored yet.
        return adInfo
    }

    /**
     * Maps a selection result to a show type: default-ad used gives NO_SELECT_MAD; hot start with
     * a VIP material gives NO_AD; priority 0 gives MAD_P0; any other ad gives MAD_OTHER; no ad
     * gives NO_AD.
     */
    private class SplashSelectCallback constructor(
        private val callback: ValueCallback<SplashSelectType>,
        private val adapter: MADExpoSplashAdapter
    ) : AdSelectCallback {
        override fun onSelectResult(defaultAdUsed: Boolean, adInfo: AdInfo?, errorMsg: String) {
            val adSource = adInfo?.base?.adSource
            val cl = adInfo?.base?.cl
            // The ui text is read only to be logged here.
            val readyTimeMills = adInfo?.ui?.txt
            LogHelper.appendAndLog(
                StringBuilder(" 选单成功返回数据 showAMS:").append(defaultAdUsed).append(", source:")
                    .append(adSource).append(",  ").append(cl).append(' '),
                readyTimeMills, TAG
            )
            if (defaultAdUsed) {
                callback.onReceiveValue(SplashSelectType(SplashShowType.NO_SELECT_MAD, false))
                return
            }
            if (adInfo != null) {
                // The ad is stored before the hot-start check, so adInfo stays set even when NO_AD
                // is returned for a VIP material.
                adapter.updateShowAdInfo(adInfo)
                // A fakeExpo value of 1 marks the result as fake; for example, 0 or a missing
                // value gives false.
                val isFakeSplash = adInfo.base?.fakeExpo == 1
                val waitHotStartDialog = adapter.getParams().getBoolean("hot_start", false) && VIP_MATERIAL_ID_SET.contains(adInfo.ui?.adMaterialId)
                if (waitHotStartDialog) {
                    CoreLog.logWarn(TAG, "vip 会员闪屏动画, 热启动不展示")
                    callback.onReceiveValue(SplashSelectType(SplashShowType.NO_AD, false))
                    return
                }
                // Reads the adapter's field, which updateShowAdInfo has just set to this ad, so
                // the check looks at the selected ad's priority.
                if (adapter.adInfo?.base?.priority == 0) {
                    callback.onReceiveValue(SplashSelectType(SplashShowType.MAD_P0, isFakeSplash))
                } else {
                    callback.onReceiveValue(SplashSelectType(SplashShowType.MAD_OTHER, isFakeSplash))
                }
                // Tracking starts only on the MAD_P0 and MAD_OTHER paths, and only after the
                // caller has received the show type.
                adapter.initPlayTrackHandler()
            } else {
                callback.onReceiveValue(SplashSelectType(SplashShowType.NO_AD, false))
            }
        }
    }
}
