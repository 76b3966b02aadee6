package com.norratra.ad.ai

import com.qq.e.tg.ai.AIAbilityProvider
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent

/**
 * One AI ability request (creative or dot): the ams app id and login of the user it is made for,
 * the provider that serves it, and the report of its result.
 */
class AIAbilityManager(val appId: String, val loginType: String, val openid: String) {

    /** Set when the request starts; the result report carries the time since then. */
    var requestTime: Long = 0L

    val aiAbilityProvider: Lazy<AIAbilityProvider> = lazy { AIAbilityProvider() }

    /** Reports the ret code of a request of the given type ("reqCreative", "reqDot"), with the message on failure. */
    @JvmOverloads
    fun reportResult(code: Int, type: String, msg: String? = null) {
        AttaReportManager.reportModelAsync(ReportEvent(type).apply {
            this.code = code.toString()
            reason = msg
            costTime = System.currentTimeMillis() - requestTime
            userId = AdSdkCore.userId
        })
    }
}
