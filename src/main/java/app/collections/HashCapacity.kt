/*
 * Sizing and hashing helpers for an open-addressing table whose slot count is a power of two.
 * capacityFor picks the first size, maxFill the resize threshold, grow the next size and hashLong
 * the slot hash. Each method first offers its call to SwordProxy when SwordSwitches.switches7 is
 * set, and returns that result if isSupported.
 */
package app.collections

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

object HashCapacity {
    /**
     * Capping at arraySize - 1 keeps at least one slot empty, so probe loops end; 8 slots at 0.75
     * give min(7, 6) = 6.
     */
    fun maxFill(arraySize: Int, loadFactor: Double): Int {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy2Arg(arraySize, loadFactor, this, 624926331598397L)
            if (result.isSupported) return result.result as Int
        }
        return min(arraySize - 1, ceil(arraySize * loadFactor).toInt())
    }

    fun hashLong(k: Long): Int {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy1Arg(k, this, 624913446696506L)
            if (result.isSupported) return result.result as Int
        }
        // Multiplies by a fixed 64-bit constant, xors the high 32 bits into the low ones and keeps
        // the low 32 bits.
        return (k * -0x61c8864680b583ebL).let { it xor (it ushr 32) }.toInt()
    }

    fun nextPowerOfTwo(input: Long): Long {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy1Arg(input, this, 624922036631100L)
            if (result.isSupported) return result.result as Long
        }
        // Spreads the highest set bit of input - 1 into every lower bit, then adds one: 6 becomes
        // 5 (101), then 111 = 7, then 8; 8 stays 8 and 0 gives 0.
        var v = input
        v--
        v = v or (v shr 1)
        v = v or (v shr 2)
        v = v or (v shr 4)
        v = v or (v shr 8)
        v = v or (v shr 16)
        v = v or (v shr 32)
        v++
        return v
    }

    fun capacityFor(elements: Int, loadFactor: Double): Int {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy2Arg(elements, loadFactor, this, 624917741663803L)
            if (result.isSupported) return result.result as Int
        }
        // With a load factor of 1 or more the quotient can equal elements, so one is added: 4
        // elements at 1.0 give 5, rounded up to 8.
        val l = ceil(elements / loadFactor).toLong().let { if (it == elements.toLong()) it + 1L else it }
        val arraySize = max(4L, nextPowerOfTwo(l))

        if (arraySize > (1 shl 30))
            throw RuntimeException("Maximum array size exceeded for this load factor " +
                    "(elements: %d, load factor: %f)".format(
                            Locale.ROOT, elements, loadFactor))

        return arraySize.toInt()
    }

    fun grow(arraySize: Int, elements: Int, loadFactor: Double): Int {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy3Arg(arraySize, elements, loadFactor, this, 624930626565694L)
            if (result.isSupported) return result.result as Int
        }
        // Doubles the size; elements and loadFactor only feed the error message.
        return if (arraySize != (1 shl 30)) arraySize shl 1 else
            throw RuntimeException("Maximum array size exceeded for this load factor " +
                "(elements: %d, load factor: %f)".format(Locale.ROOT, elements, loadFactor))
    }
}
