/*
 * Holds three integer counters whose accessors first consult SwordProxy whenever
 * SwordSwitches.switches2 is non-null, each passing itself and its own numeric key. A getter
 * returns the proxied result when the proxy reports isSupported, and a setter skips its assignment
 * in that case. The plain field is read or written only when the switch is null or the proxy
 * declines. The third counter has a setter but no getter.
 */
package app.bralaza

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class ProxiedCounters {
    private var first: Int = 0
    private var second: Int = 0
    private var third: Int = 0

    fun getFirst(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 161138583876117L)
            if (proxy.isSupported) {
                // The cast throws if the proxied result is not an Int.
                return proxy.result as Int
            }
        }
        return first
    }

    fun getSecond(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 161147173810711L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return second
    }

    fun setThird(third: Int) {
        // Because && short-circuits, the proxy is called only when the switch is non-null.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                third, this, 161160058713106L
            ).isSupported
        ) {
            return
        }
        this.third = third
    }

    fun setFirst(first: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                first, this, 161142878843414L
            ).isSupported
        ) {
            return
        }
        this.first = first
    }

    fun setSecond(second: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                second, this, 161151468778512L
            ).isSupported
        ) {
            return
        }
        this.second = second
    }
}
