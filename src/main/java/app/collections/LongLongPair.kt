/*
 * Immutable pair of two Longs; the data class derives equals and hashCode from both, and each
 * getter may be answered by SwordProxy when SwordSwitches.switches7 is set.
 */
package app.collections

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class LongLongPair(private val first: Long, private val second: Long) {
    fun getFirst(): Long {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 624952101402683L)
            if (result.isSupported) return result.result as Long
        }
        return first
    }

    fun getSecond(): Long {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 624956396369980L)
            if (result.isSupported) return result.result as Long
        }
        return second
    }
}
