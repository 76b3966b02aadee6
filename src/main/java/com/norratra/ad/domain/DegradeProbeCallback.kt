/*
 * Handles the degrade path of a main-domain probe by recording failure in the shared result and
 * releasing the latch that probeMainDomain waits on.
 */
package com.norratra.ad.domain

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import kotlin.jvm.internal.Ref.BooleanRef
import java.util.concurrent.CountDownLatch

class DegradeProbeCallback(val checker: DomainModeChecker,
                           val latch: CountDownLatch,
                           val result: BooleanRef ) : DegradeCallback {
    override fun call(request: Request, cause: String, callback: RequestTypeCallback<NetResponse>) {
        "${checker.key}:DowngradeCallback 探测失败".also { CoreLog.logInfo("DomainModeChecker", it) }
        result.element = false
        // The result is set before the countdown, so the waiting thread reads false once await
        // returns.
        latch.countDown()
    }
}
