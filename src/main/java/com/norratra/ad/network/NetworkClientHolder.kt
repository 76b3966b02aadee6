/*
 * Sends requests either over WNS through ClientNetworkRequestManager or over HTTP through
 * RequestManager2. requestSync turns the callback-based WNS path into a blocking call. It sets a
 * default error response, runs the request on the AD_REQ executor and waits on a latch that
 * LatchCallback releases.
 */
package com.norratra.ad.network

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class NetworkClientHolder {

    /** Sends [request] over the WNS channel; when that cannot take it, [degradeCallback] gets it. */
    fun request(request: Request, callback: RequestTypeCallback<NetResponse>, degradeCallback: DegradeCallback) {
        ClientNetworkRequestManager.requestByWns(request, callback, degradeCallback)
    }

    /** Sends [request] over plain HTTP (not WNS), as the IP probes do; [callback] gets the answer. */
    fun dispatch(request: Request, callback: RequestTypeCallback<NetResponse>) {
        RequestManager2.instance.enqueue(request, callback)
    }

    companion object {
        private const val TAG = "TMEAdNetworkManager"

        /**
         * Kotlin's default lazy mode is synchronized, so one holder is created even if several
         * threads ask at the same time.
         */
        val instance: Lazy<NetworkClientHolder> = lazy { NetworkClientHolder() }

        @Throws(InterruptedException::class)
        fun requestSync(
            reqEngineEnable: Boolean,
            request: Request,
            downgradeCallback: DegradeCallback
        ): NetResponse? {
            // This value is fixed and only appears in the log line.
            val dnsManagerEnable = false
            CoreLog.i(
                TAG,
                " reqByWNS:$reqEngineEnable, dnsManagerEnable:$dnsManagerEnable"
            )
            return if (reqEngineEnable) {
                val respResult = Ref.ObjectRef<NetResponse>()
                // LatchCallback writes only on success, so a failed request returns this preset
                // -103 error response instead of null.
                respResult.element = NetResponse(
                    NetResponse.ErrorInfo(
                        -103
                    )
                )
                val countDownLatch = CountDownLatch(1)
                // 在AD_REQ线程池中异步发起请求，当前线程等待结果
                TaskExecutor.execute(ExecutorType.AD_REQ) {
                    ClientNetworkRequestManager.requestByWns(
                        request,
                        LatchCallback(respResult, countDownLatch),
                        downgradeCallback
                    )
                }
                // The wait has no timeout; it ends when either callback fires, and an interrupt
                // propagates as InterruptedException.
                countDownLatch.await()
                respResult.element

            } else {
                // 获取RequestManager2实例
                RequestManager2
                    .send(RequestManager2.HttpClient2.create(), request)
            }
        }
    }

}
