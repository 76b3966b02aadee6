/*
 * Serializable holder of three Int values, from, to and pageSize, with no check on their order or
 * sign. Each getter asks the Sword proxy first and returns the stored field only when the proxy
 * does not support the call.
 */
package app.cylevel.video

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

data class VideoPageContinuationRequest(
    private val from: Int,
    private val to: Int,
    private val pageSize: Int
) : Serializable {

    fun getFrom(): Int {
        // Hot-patch hook: a patched implementation takes over when supported
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133869836107792L)
            if (proxyResult.isSupported) {
                // The proxy result is untyped and is unboxed by the cast to Int. The stored field
                // itself never changes, since the class is immutable.
                return proxyResult.result as Int
            }
        }
        return from
    }

    fun getPageSize(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133878426042386L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return pageSize
    }

    fun getTo(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133874131075089L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return to
    }
}
