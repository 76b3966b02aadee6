/*
 * Handles ad loading for a mini-game position and rewards the user after a landing-page visit.
 * processAd hands the asset straight back and queues serial background work that caches the ad
 * under an encrypted ticket key and stores its package name and a deadline. resultListener waits
 * for action 2 and compares the landing-page view time with the asset's reward_time. On success it
 * sends a reward event through the asset and passes the outcome to rewardListener on the UI
 * thread. nativeAdAsset must be set before that action arrives, or the check fails; without
 * rewardListener, no outcome is delivered.
 */
package com.norratra.ad.apptask3

import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.apptask.AdLoadTask
import com.norratra.ad.apptask.DownloadBusinessDataManager
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastTask
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import java.lang.ref.SoftReference
import java.util.Calendar
import java.util.Date

class WxMiniGameTask(posId: String) : AdLoadTask(posId) {

    @JvmField
    var nativeAdAsset: TMENativeAdAsset? = null

    @JvmField
    var rewardListener: TMEAppTaskRewardListener? = null

    // Rewards the user once the landing page has been shown longer than the configured reward time
    @JvmField
    val resultListener = object : RewardToastTask() {
        // The base handler always runs first; only action 2 goes on to the reward check.
        override fun handleToastAction(action: Int, message: String?, result: Boolean?, data: String?, code: Int?) {
            super.handleToastAction(action, message, result, data, code)
            if (action == 2) {
                val seeTime = LandingPageRecordUtil.getSeeTime(action)
                // Only an Int extra is read; a missing value, or one stored as Long or String,
                // becomes 0 and falls into the not-reached branch.
                val rewardTime = ((nativeAdAsset?.getExtra("reward_time") as? Int) ?: 0L).toLong()
                CoreLog.d("WxMiniGameTask", "miniGame call adJumpAction close, rewardTime: $rewardTime, landingPageDuration: $seeTime")
                // Both values must be positive and the view time strictly greater: with
                // reward_time 15, a seeTime of 20 rewards, but 15 does not.
                if (rewardTime > 0L && seeTime > 0L && seeTime > rewardTime) {
                    val asset = nativeAdAsset
                    if (asset != null) {
                        val madReportEvent = MadReportEvent("reward", null, 0, null, null, null, null, 80, null, null, null, null, false, null)
                        val currentAsset = nativeAdAsset
                        val taskId = currentAsset?.getExtra("task_id") as? String ?: ""
                        val rewardGold = currentAsset?.getExtra("reward_gold") as? Int
                        val rewardContentText = currentAsset?.getExtra("reward_content_text") as? String
                        // Example: task_id t1 and reward_gold 50 give {"task_id":
                        // "t1","reward_gold": "50"}, with the gold written as a quoted string; a
                        // null or empty reward_content_text is left out.
                        var extraMsg = "{\"task_id\": \"$taskId\""
                        if (rewardGold != null) {
                            extraMsg = "$extraMsg,\"reward_gold\": \"$rewardGold\""
                        }
                        if (rewardContentText != null && rewardContentText.length > 0) {
                            extraMsg = "$extraMsg,\"reward_content_text\": \"$rewardContentText\""
                        }
                        madReportEvent.extraMsg = "$extraMsg}"
                        // Only a true result counts as success, so false or null both report
                        // failure with code 10002; both outcomes are posted to the UI thread.
                        madReportEvent.retCallBack = SoftReference(ValueCallback<Boolean> { reported ->
                            if (reported == true) {
                                CoreLog.d("WxMiniGameTask", "openApp, report reward success")
                                TaskExecutor2.runOnUiOrPost {
                                    rewardListener?.onAdReward(true, seeTime, null, null)
                                }
                            } else {
                                CoreLog.e("WxMiniGameTask", "openApp, report reward fail")
                                TaskExecutor2.runOnUiOrPost {
                                    rewardListener?.onAdReward(false, seeTime, 10002, "report reward fail")
                                }
                            }
                        })
                        madReportEvent.needReportLandingPage = true
                        asset.onMadEvent(madReportEvent)
                    }
                } else {
                    CoreLog.w("WxMiniGameTask", "onResult false, time:$seeTime, not reach interval")
                    // Unlike the report outcomes, this failure is delivered directly on the thread
                    // that called handleToastAction.
                    rewardListener?.onAdReward(false, seeTime, 10001, "not reach interval")
                }
            }
        }
    }

    /**
     * No preparation is needed before loading for this task.
     */
    override fun prepareLoad(adParams: LoadAdParams) {
    }

    override fun processAd(adAsset: TMENativeAdAsset, isCache: Boolean): TMENativeAdAsset? {
        // The asset is returned before this queued work runs, so callers cannot rely on the cache
        // being written yet.
        TaskExecutor.execute(ExecutorType.SERIAL) {
            CoreLog.d("WxMiniGameTask", "handleDownloadTaskAd : $posId")
            val ticket = adAsset.getExtra("ticket") as? String ?: ""
            // Any non-null adInfoJson extra is stored as its toString() text; a missing one
            // becomes an empty string.
            val adInfoJson = adAsset.getExtra("adInfoJson")?.toString() ?: ""
            saveAdInfo(ticket, adInfoJson)
            val pkgName = adAsset.getExtra("pkg_name") as? String ?: ""
            CoreLog.d("WxMiniGameTask", "savePkgName $pkgName")
            DownloadBusinessDataManager.cachePackageName(posId, pkgName)
            val posConfig = PosConfigManager.getPosConfig(posId, false)
            // The countdown is in seconds and defaults to 1800 when no position config exists;
            // 1800 adds 1,800,000 ms to the current time.
            val countDown = posConfig?.downloadZoneCountdown ?: 1800
            val cacheTime = AdTimeUtils.getCurrentTime() + countDown * 1000L
            CoreLog.d("WxMiniGameTask", "recordLeftTime  $cacheTime, countDown:$countDown")
            // The value stored is the deadline itself (now plus the countdown), keyed as the SDK
            // prefix, "_cacheStart_" and the position id.
            DownloadBusinessDataManager.cacheStore.putLong("${AdSdkCore.cacheKeyPrefix}_cacheStart_$posId", cacheTime)
            CoreLog.d("DownloadBusinessDataManager", "recordCacheStartTime $posId, cacheTotalTime:$cacheTime")
        }
        return adAsset
    }

    /**
     * Queues its own serial task, so calling it from processAd's task does not write the entry
     * inline.
     */
    fun saveAdInfo(ticket: String, adStr: String) {
        // When set, the cached ad expires at the start of the next day instead of after the countdown
        val untilNextDay = false
        TaskExecutor.execute(ExecutorType.SERIAL) {
            val posConfig = PosConfigManager.getPosConfig(posId, false)
            // Converted to milliseconds here, unlike processAd, which multiplies at the point of
            // use.
            val countDown = (posConfig?.downloadZoneCountdown ?: 1800) * 1000L
            val updateTime: Long
            if (untilNextDay) {
                val nextDayTime = AdTimeUtils.getCurrentTime() + 86400000L
                updateTime = try {
                    val calendar = Calendar.getInstance()
                    calendar.time = Date(nextDayTime)
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.timeInMillis
                } catch (e: Exception) {
                    CoreLog.e("DeviceUtils", "getDayZeroTime error", e)
                    0L
                }
            } else {
                updateTime = AdTimeUtils.getCurrentTime() + countDown
            }
            // The encrypted ticket serves as the cache key, so ads with the same ticket share one
            // entry for this position.
            val key = EncryptManager.encrypt(ticket)
            CoreLog.d("WxMiniGameTask", "saveAdInfo update key : $key updateTime:$updateTime, countDown:$countDown")
            DownloadBusinessDataManager.cacheAd(posId, updateTime, key, adStr)
        }
    }
}
