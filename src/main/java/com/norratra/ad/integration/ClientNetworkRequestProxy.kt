/*
 * Host-supplied network channel: sends a command with a byte payload and reports the outcome
 * through ResponseCallback.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.Keep2

@KeepSignature
@Keep2
interface ClientNetworkRequestProxy {
    fun request(cmd: String, byteArray: ByteArray, callback: ResponseCallback)
}
