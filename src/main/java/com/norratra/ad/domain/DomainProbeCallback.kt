/*
 * Receives the main-domain probe's normal outcome. A response of any kind counts as success, and a
 * request error counts as failure. Each path writes the shared BooleanRef and then counts down the
 * latch, which releases probeMainDomain. onRequestStart does nothing.
 */
package com.norratra.ad.domain

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import kotlin.jvm.internal.Ref.BooleanRef
import java.util.concurrent.CountDownLatch

class DomainProbeCallback(val checker: DomainModeChecker,
                          val latch: CountDownLatch,
                          val result: BooleanRef) : RequestTypeCallback<NetResponse> {
    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        CoreLog.logInfo("DomainModeChecker", "${request.url} 探测成功")
        result.element = true
        // Only reachability matters, so the body is closed unread.
        response.close()
        // Counting down after the write lets the waiting thread see true.
        latch.countDown()
    }

    override fun onFailure(request: Request, error: RequestError) {
        "${checker.key}:探测失败".also { CoreLog.logInfo("DomainModeChecker", it) }
        // Failure writes false before releasing the waiting probe thread.
        result.element = false
        latch.countDown()
    }
}
