/*
 * Turns the outcome of one probe request into a flag and a single latch release that
 * probeIpRequest waits on.
 */
package com.norratra.ad.httpdns

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.log3.CoreLog
import kotlin.jvm.internal.Ref.BooleanRef
import java.util.concurrent.CountDownLatch

/**
 * @brief 探测请求回调
 */
class ProbeCallback(
    val result: BooleanRef,
    val doneLatch: CountDownLatch,
    
) : RequestTypeCallback<NetResponse> {
    override fun onRequestStart() {
    }

    override fun onFailure(request: Request, error: RequestError) {
        CoreLog.i("HttpDnsResolver", " 探测失败")
        result.element = false
        doneLatch.countDown()
    }

    /**
     * The parameter result shadows the constructor field, hence this.result. Any response that
     * reaches here counts as success and is closed before the waiter is released.
     */
    override fun onResponse(request: Request, result: NetResponse) {
        CoreLog.i("HttpDnsResolver", request.url + " 探测成功")
        this.result.element = true
        result.close()
        doneLatch.countDown()
    }

}
