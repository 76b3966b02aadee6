/*
 * Bridges the asynchronous callback to a blocking waiter: a response is stored in the shared ref,
 * and both outcomes count down the latch.
 */
package com.norratra.ad.network

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * 将请求结果写入 [result] 并释放等待的 [latch]
 */
class LatchCallback(
    private val result: Ref.ObjectRef<NetResponse>,
    private val latch: CountDownLatch
) :
    RequestTypeCallback<NetResponse> {
    override fun onRequestStart() {
    }

    /**
     * The ref keeps whatever value the caller set beforehand.
     */
    override fun onFailure(request: Request, error: RequestError) {
        latch.countDown()
    }

    override fun onResponse(request: Request, response: NetResponse) {
        result.element = response
        latch.countDown()
    }

}
