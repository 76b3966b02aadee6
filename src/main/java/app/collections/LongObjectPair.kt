/*
 * Immutable pair of a Long and a value of any type, used as the entry type of
 * LongObjectHashMap.entrySequence; each getter may be answered by SwordProxy when
 * SwordSwitches.switches7 is set.
 */
package app.collections

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class LongObjectPair<B: Any?>(private val first: Long, private val second: B) {
    fun getFirst(): Long {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 624973576239672L)
            if (result.isSupported) return result.result as Long
        }
        return first
    }

    @Suppress("UNCHECKED_CAST")
    fun getSecond(): B {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 624977871206969L)
            if (result.isSupported) return result.result as B
        }
        return second
    }
}
