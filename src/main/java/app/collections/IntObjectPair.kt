/*
 * Immutable pair of an Int and a value of any type; the data class derives equals and hashCode
 * from both fields, and each getter may be answered by SwordProxy when SwordSwitches.switches7 is
 * set.
 */
package app.collections

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class IntObjectPair<B: Any?>(private val first: Int, private val second: B) {
    fun getFirst(): Int {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 624900561794111L)
            if (result.isSupported) return result.result as Int
        }
        return first
    }

    @Suppress("UNCHECKED_CAST")
    fun getSecond(): B {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 624904856761912L)
            if (result.isSupported) return result.result as B
        }
        return second
    }
}
