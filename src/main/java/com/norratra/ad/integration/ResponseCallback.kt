/*
 * Outcome callback for ClientNetworkRequestProxy.request: success always carries response bytes,
 * while the data passed to onError may be null.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.Keep2

@KeepSignature
@Keep2
interface ResponseCallback {
    fun onResponse(code: Int, msg: String, respData: ByteArray)
    fun onError(code: Int, msg: String, respData: ByteArray?)
}
