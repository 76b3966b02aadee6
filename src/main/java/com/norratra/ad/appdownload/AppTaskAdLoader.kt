/*
 * Routes app-task ad loading and click binding to one AppDownloadTask per position id. The tasks
 * live in a concurrent map, so loadAd and bindAppTaskAd for the same posId share one instance.
 * loadAd writes app-task flags into the request parameters and then delegates. bindAppTaskAd first
 * resolves an application context. If the ad's package is not installed, it listens for jump
 * results. It then performs the click and turns reward and download events into JSON actions for
 * the caller's listener.
 */
package com.norratra.ad.appdownload

import android.app.Application
import android.content.Context
import android.util.Log
import com.norratra.ad.apptask.AdActionListener
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.cache3.IntegerLogUtil
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import org.json.JSONObject
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

object AppTaskAdLoader {

    private const val TAG = "AppDownloadTaskWebAdapter"

    // posId和AppDownloadTask的映射
    val adapters = ConcurrentHashMap<String, AppDownloadTask>()

    /**
     * Writes the swap, click-swap and download-check flags into adParams' own parameter map, so
     * the caller's object is changed. It then hands loading to this position's task, creating the
     * task on first use.
     */
    fun loadAd(
        posId: String,
        adParams: LoadAdParams,
        isSwap: Boolean,
        isClickSwap: Boolean,
        microAppType: Int,
        adListener: TMENativeAdListener
    ) {
        // 应用任务相关参数
        adParams.params.paramsMap["appTask_isSwap"] = isSwap
        adParams.params.paramsMap["appTask_isClickSwap"] = isClickSwap
        adParams.params.paramsMap["appTask_downloadCheckMaxCount"] = true

        // ConcurrentHashMap.getOrPut never replaces an existing entry, so every caller for a given
        // posId gets the same stored task. Under contention the factory may still run and its
        // result be thrown away.
        val adapter = adapters.getOrPut(posId) {
            AppDownloadTask(posId)
        }
        adapter.loadAd(microAppType, adParams, adListener)
    }

    /**
     * 绑定应用任务广告，跳转、奖励和下载事件通过 actionListener 回调。
     * @param extParams 跳转信息没有扩展参数时使用的extParams
     */
    fun bindAppTaskAd(
        posId: String,
        ad: TMENativeAdAsset,
        extParams: String?,
        actionListener: AdActionListener?,
        clickType: Int?
    ) {
        val adapter = adapters.getOrPut(posId) {
            AppDownloadTask(posId)
        }

        // 监听点击后延迟跳转的跳转结果
        val pkgName = (ad.getExtra("pkg_name") as? String) ?: ""
        // SDK未初始化上下文时，通过反射获取当前Application
        val appContext: Context = AdSdkCore.context ?: try {
            // Context is taken from AdSdkCore.context first, then SdkEnv.application, then
            // ActivityThread.currentApplication through reflection. The reflected result is stored
            // in SdkEnv.application, so later calls skip the reflection.
            SdkEnv.application ?: run {
                val method: Method = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                method.isAccessible = true
                val application = method.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (e: Throwable) {
            // Any failure here ends as an IllegalStateException, so bindAppTaskAd throws before
            // binding anything. This covers a missing class or method, a null result (casting null
            // to Application throws) or a wrong type.
            throw IllegalStateException("sdk not init. context is null")
        }
        // A missing or non-string pkg_name reaches the install check as an empty string. The jump
        // listener is registered only when the check reports the package as not installed.
        if (!DeviceInfo2.isPackageInstalled(appContext, pkgName)) {
            ad.registerAdEventListener(object : TMENativeAdEventListenerAdapter() {
                override fun onAdJumpActionCall(adJumpActionInfo: AdJumpActionInfo?) {
                    super.onAdJumpActionCall(adJumpActionInfo)
                    IntegerLogUtil.appendAndLog(
                        StringBuilder("performClick, onAdJumpActionCall, status:"),
                        adJumpActionInfo?.status,
                        TAG
                    )
                    // Null jump info sends nothing. Otherwise the jump type, status, stay time,
                    // token and posId go out as a TMEAdJumpAction.
                    adJumpActionInfo?.let { info ->
                        val json = JSONObject()
                        json.put("type", info.jumpType)
                        json.put("status", info.status)
                        json.put("duration", info.stayTime)
                        json.put("token", info.token)
                        json.put("posId", posId)

                        // The jump's own extParam wins, and the caller's extParams is used only
                        // when it is null or empty. For example, extParam "" with extParams "a=1"
                        // sends "a=1".
                        if (!info.extParam.isNullOrEmpty()) {
                            json.put("extParams", info.extParam)
                        } else {
                            json.put("extParams", extParams)
                        }
                        // 落地页打开类型
                        json.put(
                            "landingPageType",
                            LandingPageRecordUtil.amsLandingPageType
                        )
                        actionListener?.onAction("TMEAdJumpAction", json)
                    }
                }
            })
        }

        // The reward path reports to the same actionListener under the same TMEAdJumpAction name.
        // So a caller whose package check failed may get that action from both the jump listener
        // and this reward listener.
        adapter.performClick(ad,
            object : TMEAppTaskRewardListener {
                override fun onAdReward(
                    success: Boolean,
                    openInterval: Long,
                    errorCode: Int?,
                    errorMsg: String?
                ) {
                    CoreLog.d(TAG,
                        "performClick $posId, success:$success, interval:$openInterval, errorCode:$errorCode, errorMsg:$errorMsg"
                    )

                    // The reward payload always uses status 2 and the landing page type as type.
                    // The key is extParam, holding the ad's custom param, while the jump payload
                    // uses extParams.
                    val json = JSONObject()
                    json.put("posId", posId)
                    json.put("status", 2)
                    json.put("type", LandingPageRecordUtil.getLandingPageType())
                    json.put("duration", openInterval)
                    json.put("token", ad.getVerifyContent())
                    json.put("extParam", ad.getExtra("ad_custom_param"))
                    // 落地页打开类型
                    json.put(
                        "landingPageType",
                        LandingPageRecordUtil.amsLandingPageType
                    )
                    // rewardType and hasTaskReward are added only on success, so a failed reward
                    // sends the same action without them.
                    if (success) {
                        json.put("rewardType", 1)
                        json.put("hasTaskReward", 1)
                    }

                    actionListener?.onAction("TMEAdJumpAction", json)
                    // Reported on every reward callback, success or not. extraValue carries 1 on
                    // success and 0 otherwise, and openInterval is passed as the duration value.
                    AttaReportManager.reportWithDefaults(
                        "downloadTaskZone", null, "clickType", openInterval, posId,
                        LandingPageRecordUtil.amsLandingPageType.toString(),
                        ad.getAdId(), extraValue = if (success) 1L else 0L
                    )
                }

                // Only event type 10010 is forwarded, as TMEAdApkDownloadEvent, and every other
                // type is ignored. Missing status or eCode become 0 and a missing pkgName becomes
                // an empty string. eCode is sent under the key ret.
                override fun onAdEvent(eventType: Int, eventParams: Map<String, Any>?) {
                    when (eventType) {
                        // 应用下载事件，转发为TMEAdApkDownloadEvent
                        10010 -> {
                            val json = JSONObject()
                            json.put("status", eventParams?.get("status") ?: 0)
                            json.put("ret", eventParams?.get("eCode") ?: 0)
                            json.put("pkgName", eventParams?.get("pkgName") ?: "")
                            actionListener?.onAction("TMEAdApkDownloadEvent", json)
                        }
                    }
                }
            }, null, null, clickType)
    }
}
