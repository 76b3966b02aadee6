/*
 * Callback contract, preserved by @Keep, that receives a request, a cause string and the callback
 * for its NetResponse.
 */
package com.norratra.ad.base.quic.jni

import com.norratra.ad.annotation.Keep2 as Keep
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.network.NetResponse

/**
 * 降级回调接口
 */
@Keep
interface DegradeCallback {
        fun call(request: Request, cause: String, callback: RequestTypeCallback<NetResponse>)
}
