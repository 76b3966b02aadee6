/*
 * Validates that an ad slot may be requested and then hands the request to the controller's
 * factory. The config, member-level and frequency checks each end the call with false, after
 * telling the controller it failed and sending a report. If all checks pass, default transport
 * flags are written into the controller's params, prepareParams runs, and an AdRequest with a
 * resolved timeout is built and dispatched. The load result comes back through the controller's
 * callbacks, not through the return value.
 */
package com.norratra.ad.loader

import com.norratra.ad.intercept.AdParams
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.exception.AdException
import com.norratra.ad.freq.FrequencyManager
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AdStatRecord
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import java.util.concurrent.Callable

/**
 * 拉广告请求参数及环境合法性校验
 */
class AdLoadCallable internal constructor(private val controller: BaseAdController<AdAdapter>) : Callable<Boolean> {

    /**
     * Returns false when the request is refused before dispatch, and true once loadAd has been
     * called, whatever the load later yields.
     */
    override fun call(): Boolean {
        val result = true
        // Only a pending count of exactly 2 stops the call here; any other value goes on to the
        // config checks.
        if (controller.getFactory().pendingCount.get() == 2) {
            CoreLog.logInfo(
                "BaseAdController", "doLoadAd(${controller.slotId}), loader is loading, return."
            )
            return false
        }
        val posConfig =
            PosConfigManager.getPosConfig(controller.slotId)
        //下发的分层暂停策略 level
        val disableRequestLevel = posConfig?.disableRequestLevel
        //判断拉取的广告配置 & member_level 是否等
        val disableLevel: Boolean =
            disableRequestLevel != null && disableRequestLevel.contains(
                controller.params.getInt(
                    "member_level",
                    -1
                )
            )

        /*
                网络请求前，判断是否符合广告请求条件
         */
        if (posConfig == null || !posConfig.requestAd || disableLevel) {
            // The refusal path fails the controller with UNAVAILABLE, reports error -101, asks for
            // a config refresh, and reports a config event. That event's reason is noConfig or
            // disable, and its ext is "1" only when the member level was blocked.
            CoreLog.logWarn(
                "BaseAdController",
                "adAdLoad(${controller.slotId}), PosConfig is null or requestAd is false, return. posId = ${controller.slotId}  disableLevel = $disableLevel"
            )
            controller.onAdFailed(AdException.UNAVAILABLE)
            AttaReportManager.reportModel(AdStatRecord().also {
                it.userId = AdSdkCore.userId
                it.errorCode = "-101"
                it.posId = controller.slotId
            })
            CoreLog.logInfo(
                "BaseAdController", "doAdLoad(${controller.slotId}), trigger update pos config"
            )
            //更新配置
            PosConfigManager.updatePosConfig(AdSdkCore.appId, null)
            AttaReportManager.reportModel(ReportEvent("config").also {
                it.reason = if (posConfig == null) "noConfig" else "disable"
                it.posId = controller.slotId
                it.ext = if (disableLevel) "1" else ""
                it.configReadOpt = if (TMEConfig.configReadOpt) "1" else "-1"
            })
            return false
        }

        //判断是否进行频控
        if (!FrequencyManager.canRequest(posConfig)) {
            CoreLog.logWarn("BaseAdController", "doAdLoad(${controller.slotId}), request too frequent.")
            controller.onAdFailed(AdException.TOO_FREQUENT)
            AttaReportManager.reportModel(AdStatRecord().also {
                it.userId = AdSdkCore.userId
                it.errorCode = "-102"
                it.posId = controller.slotId
            })
            return false
        }
        // A value the caller already put in params wins; only a missing key gets the derived
        // default.
        if (!controller.params.contains("requestAdByPb")) {
            controller.params.putValue(
                BaseAdController.shouldRequestByPb(controller, posConfig),
                "requestAdByPb"
            )
        }
        if (!controller.params.contains("requestAdGzip")) {
            controller.params.putValue(posConfig.pbGzip, "requestAdGzip")
        }
        val params = controller.params
        // prepareParams runs after the pb and gzip defaults are written, so it sees them.
        controller.prepareParams(params)
        // An unset or 0 timeout falls back to the default, so unset gives 10000 ms while 5000
        // stays 5000.
        var adLoadTimeout = params.getInt("ad_request_timeout", 0)
        if (adLoadTimeout == 0) {
            adLoadTimeout = DEFAULT_AD_LOAD_TIMEOUT
        }
        val adRequest =
            AdRequest(controller.slotId, controller.getAdType(), AdParams(params), adLoadTimeout.toLong())
        // The full request is logged only in test or debuggable builds.
        if (AdSdkCore.isTestEnv() || SdkEnv.isDebuggable()) {
            CoreLog.logInfo("BaseAdController", "doAdLoad(${controller.slotId}), real start load, adRequest: $adRequest")
        } else {
            CoreLog.logInfo("BaseAdController", "doAdLoad(${controller.slotId}), real start load")
        }
        //进行广告请求
        controller.getFactory().loadAd(adRequest, controller)
        return result
    }

    companion object {
        // 超时时间,默认10:000毫秒，可动态配置
        const val DEFAULT_AD_LOAD_TIMEOUT = 10000
    }
}
