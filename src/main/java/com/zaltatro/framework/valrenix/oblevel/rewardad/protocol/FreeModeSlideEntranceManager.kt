/*
 * Asks the ad gateway for the sidebar entrance ad and broadcasts, as a FreeModeFlag on EventBus,
 * whether the free-mode entrance should show. fetchSlideAd throttles calls, then runs
 * requestSlideEntrance on an IO thread with a 15 second timeout. handleEntrance gets the result on
 * the main thread, and any error goes to onRequestError, so every request that starts posts
 * exactly one flag. lastRequestTime is written on the IO thread and read by callers, and
 * cachedEntity holds the latest usable response.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.protocol

import ads.DateUtils2
import ads.FrequencyRecorder
import ads.OwnAdsRecordManager
import android.util.Log
import netapm.NetApmData
import app.context2.AppState
import app.data.model.FreeModeFlag
import app.freemode2.FreeModeAdConfig
import app.musicalnote.ApmReporter
import app.stats2.ApmReportFactory
import app.user.CommonEnvManager
import app.user2.UserLabelManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.PassRecommendArgsUtil
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.youngmode.YoungModeManager
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.FreeModeSlideEntity
import de.greenrobot.event.EventBus
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 介绍：请求免流小纸条广告入口
 *
 */
object FreeModeSlideEntranceManager {
    private const val TAG = "FreeModeSlideEntranceManager"
    /**
     * A 10 second window. The check in fetchSlideAd compares against lastRequestTime, which is
     * stamped only when the IO work begins. Two calls made before that both pass.
     */
    private const val RQ_END_INTERVAlL = 10 * 1000L
    /**
     * Zero lets the first call through. A request at 100000 ms blocks further calls until the
     * server time reaches 110000 ms.
     */
    private var lastRequestTime = 0L

    /**
     * Replaced by a response with at least one ad, cleared on a null or empty response, and left
     * as it was when the request fails.
     */
    private var cachedEntity: FreeModeSlideEntity? = null

    /**
     * Only trigger value 2 is counted by FrequencyRecorder. Every value goes through the same
     * throttle and request.
     */
    fun fetchSlideAd(trigger: Int) {
        if (SystemUtils.getServerTime() - lastRequestTime < RQ_END_INTERVAlL) return
        if (trigger == 2) FrequencyRecorder.recordFrequency("key_slide_ad_request")
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, DebugLog.currentStackTrace())
        }
        // just(null) emits one item only to start the chain, and its value is ignored. A request
        // that takes over 15 s reaches onRequestError instead of handleEntrance.
        Observable.just(null)
            .subscribeOn(Schedulers.io())
            .map { loadSlideEntrance(it) }
            .timeout(15, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 { handleEntrance(it) }) { e -> onRequestError(e) }
    }

    /**
     * The argument is discarded; it exists only to fit map's signature.
     */
    private fun loadSlideEntrance(o: Any?) = requestSlideEntrance()

    /**
     * requestSlideEntrance catches its own exceptions, so errors here come from the chain itself,
     * such as the timeout. Listeners get false, the same as for an empty response.
     */
    private fun onRequestError(e: Throwable) {
        e.printStackTrace()
        EventBus.getDefault().post(FreeModeFlag(false))
    }

    /**
     * Only the first ad decides. show becomes true only when its entrance is exactly
     * "freemode_entrance", so "common_entrance" or any other value posts false.
     */
    private fun handleEntrance(c: FreeModeSlideEntity?) {
        var show = false
        if (c == null) {
            cachedEntity = null
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "广告回包为空")
            }
        } else if (c.data.ads.isEmpty()) {
            cachedEntity = null
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "广告数据为空")
            }

        } else {
            cachedEntity = c
            val ad: FreeModeSlideEntity.Data.Ad = c.data.ads[0]
            show = (ad.entrance == "freemode_entrance")
            if (ad.entrance == "common_entrance") {
                show = false
            }

        }

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "通知刷新ui")
        }
        EventBus.getDefault().post(FreeModeFlag(show))
    }

    /**
     * Runs on the IO thread and never throws: it returns null on an exception, a null response or
     * a status other than 1. The APM session is always started and ended around the call, and it
     * is marked successful only when errorData stays null.
     */
    private fun requestSlideEntrance(): FreeModeSlideEntity? {

        //apm 开始
        ApmReporter.startApm("111622")
        // Stamped before the request, so a request that fails also starts the 10 second throttle.
        lastRequestTime = SystemUtils.getServerTime()

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "getFreeModeSlideEntrance")
        }

        var result: FreeModeSlideEntity? = null

        var errorData: NetApmData? = null

        try {
            val gen = ParamGenerator.create()
            gen.reset()
            //jsonbody
            val requestBody = JSONObject()
            // entrance_arr always holds "common_entrance". "freemode_entrance" is added only when
            // FreeModeAdConfig allows it.
            val hasFreeEntrance = FreeModeAdConfig.canShowEntrance(22)
            val array = JSONArray()
            array.put("common_entrance")
            if (hasFreeEntrance) array.put("freemode_entrance")

            requestBody.put("plat", SystemUtils.getNetworkType2(AppState.getContext()))
            requestBody.put("networktype", SystemUtils.getNetworkTypeCode(AppState.getContext()))
            requestBody.put("operator", SystemUtils.getRomType())
            requestBody.put("m_type", CommonEnvManager.getVipTypeLocal())
            requestBody.put("vip_type", CommonEnvManager.getUnicomCardType())
            requestBody.put("userid", CommonEnvManager.getUserId())
            requestBody.put("tags", UserLabelManager.getInstance().userLabel)
            requestBody.put("mode", if (YoungModeManager.hasYoungModeAccount()) "young" else "normal")
            requestBody.put("device", PassRecommendArgsUtil.buildDeviceInfo())
            requestBody.put("entrance_arr", array)
            // own_ads is sent as a JSON string nested inside the body, not as a JSON object.
            requestBody.put("own_ads", buildOwnAdsJson())
            val jsonBody = requestBody.toString()
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, jsonBody)
            }
            //json 完成
            val request = JaltaVoRequestBuilder(FreeModeSlideEntity::class.java)
            request.setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.freeflow_sidebar_config_url, "https://gateway.musicapp.example/ads.gateway/v2/sidebar_top_card"))
            request.setMethod("POST")
            request.setUrl("ad_module")
            request.setEncrypted(true)
            request.setJsonBody(jsonBody)
            request.setParams(gen.addParam("q36", DataCollector2.getInstance().qimei).build(jsonBody))
            result = request.execute()
            if (DebugLog.isDebug && result != null) {
                DebugLog.logDebugPair(TAG, result.toString())
            }
            // A response with a status other than 1 is turned into null after its error_code is
            // mapped, so callers treat it exactly like a failed request.
            if (result == null) {
                errorData = request.lastResult
            } else if (result.status != 1) {
                errorData = ApmReportFactory.newFromCode(result.error_code)
                result = null
            }
        } catch (e: Exception) {
            errorData = ApmReportFactory.createDefault()

            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(TAG, "e:" + Log.getStackTraceString(e))
            }
        }

        ApmReporter.setApmState("111622", errorData == null, errorData)
        ApmReporter.endApm("111622")
        return result
    }

    //构建own Ads信息
    private fun buildOwnAdsJson(): String {
        val ownAdsJson = JSONObject()//ownAds

        for (item in OwnAdsRecordManager.getInstance().ownAds) {
            if (item != null && item.userId == CommonEnvManager.getUserId()) {
                var todayCount = 0
                for (date in item.dates) {
                    if (DateUtils2.isToday(date)) todayCount++
                }
                val posObj = JSONObject()
                try {
                    posObj.put("count", todayCount)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                try {
                    ownAdsJson.put(item.key.toString(), posObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return ownAdsJson.toString()

    }

    interface AdListener

}
