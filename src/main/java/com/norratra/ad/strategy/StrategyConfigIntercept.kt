/*
 * Resolves the ad strategy config for the request's slot, attaches it to the request and passes
 * the request down the interceptor chain. It reads the config from StrategyManager, reports
 * whether one was found and starts a background refresh before deciding anything. When the
 * old_splash_csj flag is set it substitutes a fixed single-entry config; otherwise it validates
 * the config, narrows it by the test flags, drops incomplete entries and validates again. Any
 * failed validation calls chain.fail and returns without proceeding, and surviving entries are
 * sorted by descending priority before chain.proceed.
 */
package com.norratra.ad.strategy

import android.text.TextUtils
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.exception.AdException
import com.norratra.ad.intercept.Interceptor2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent

class StrategyConfigIntercept() : Interceptor2 {
    override fun intercept(chain: Interceptor2.Chain) {
        val adContext = chain.context
        val adRequest = adContext.request

        val slotId = adRequest.slotId

        // May be null when neither the live map nor the default table in StrategyManager has this
        // slot.
        var config: AdStrategyConfig? = StrategyManager.getInstance().getConfig(slotId)

        //  上报性能
        StrategyManager.reportPerformance(slotId, config != null)

        // 加载到策略后发起后台配置请求
        StrategyManager.getInstance().fetchConfig()

        if (adRequest.params.getBoolean("old_splash_csj", false)) {
            config = AdStrategyConfig().apply {
                this.slotId = slotId
                requestMode = 1
                // The test environment selects the test app and placement ids; both values are
                // used as given.
                val appId = if (AdSdkCore.isTestEnv()) "<pangle-test-app-id>" else "<pangle-app-id>"
                val placementId = if (AdSdkCore.isTestEnv()) "<pangle-test-placement-id>" else "<pangle-placement-id>"
                strategies = mutableListOf(AdNetworkEntry("PANGLE", appId, placementId, true, 100, 10000L))
            }
        } else {
            // The first check covers a null config, an empty slotId and a null or empty strategy
            // list, so the !! uses below cannot throw.
            if (!config.configIsValid()) {
                chain.fail(
                    adContext,
                    AdException(-1, "$slotId cannot find valid strategy config, cancel request.", null)
                )
                // Only this first failure sends a "disable" config event; the failure after
                // filtering below just fails the chain.
                val event = ReportEvent("config")
                event.status = "disable"
                event.posId = slotId
                event.source = "strategy"
                AttaReportManager.reportModel(event)
                return
            }
            // 如果使用AMS广告测试
            if (adRequest.params.getBoolean("ams_test", false)) {
                // Entries are reassigned on the object returned by getConfig rather than on a
                // copy.
                config!!.strategies = config.strategies!!.filter {
                    it.advertiser == "AMS"
                }.toMutableList()
            } else if (adRequest.params.getBoolean("tme_test", false)) {
                config!!.strategies = config.strategies!!.filter {
                    it.advertiser == "TME"
                }.toMutableList()
            }
            // 过滤出有效的策略
            config!!.strategies = config.strategies!!.filter {
                !TextUtils.isEmpty(it.advertiser) && !TextUtils.isEmpty(it.appId) && !TextUtils.isEmpty(it.placementId)
            }.toMutableList()
            CoreLog.i("StrategyConfigIntercept", "after fliter config: ${config.strategies}")
            if (!config.configIsValid()) {
                chain.fail(adContext, AdException(-1, "$slotId cannot find valid strategy config, cancel request.", null))
                return
            }
        }
        // Runs for both branches; the comparator puts higher priority first.
        config.strategies = config.strategies!!.sortedWith { o1, o2 ->
            compareByPriority(o1, o2)
        }.toMutableList()
        adRequest.config = config
        // 继续向下游分发请求
        chain.proceed(chain.context)
    }

    /**
     * Returns false and logs the reason for a null config, an empty slotId, or a null or empty
     * strategy list; it is declared on the nullable type so callers can use it before a null
     * check.
     */
    private fun AdStrategyConfig?.configIsValid(): Boolean {
        return if (this == null) {
            CoreLog.i("StrategyConfigIntercept", "configIsValid, config is null")
            false
        } else if (slotId.isEmpty()) {
            CoreLog.i("StrategyConfigIntercept", "configIsValid, slotId is empty, config: $this")
            false
        } else if (strategies == null) {
            CoreLog.i("StrategyConfigIntercept", "configIsValid, strategies is null, config: $this")
            false
        } else if (strategies!!.isEmpty()) {
            CoreLog.i("StrategyConfigIntercept", "configIsValid, strategies is empty, config: $this")
            false
        } else {
            true
        }
    }

    /**
     * 按优先级从高到低排序
     */
    private fun compareByPriority(o1: AdNetworkEntry, o2: AdNetworkEntry): Int {
        // Descending order: with o1 priority 10 and o2 priority 100 it returns 90, a positive
        // value, so o1 sorts after o2.
        return o2.priority - o1.priority
    }
}
