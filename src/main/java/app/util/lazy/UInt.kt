@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.lazy

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.IntrinsicConstEvaluation
import kotlin.jvm.JvmInline

@WasExperimental(markerClass = [ExperimentalUnsignedTypes::class]) // Since 1.5
@SinceKotlin("1.5")
@JvmInline
/**
 * An unsigned 32-bit integer, stored as [Int] in memory.
 *
 * For non-negative values of type Int, [UInt] has the same behavior as Int.
 * Negative values behave as if they have values that is equal to two's-complement representation of a signed Int, shifted by 2^32.
 */
value class UInt @PublishedApi @IntrinsicConstEvaluation internal constructor(@PublishedApi internal val data: Int) : Comparable<UInt> {

    override operator fun compareTo(other: UInt): Int = Integer.compareUnsigned(this.data, other.data)

    override fun toString(): String = toStringImpl(this.data)

    companion object {

        // Widening to Long and masking the low 32 bits gives the unsigned value, so data -1 prints
        // "4294967295".
        private fun toStringImpl(thiz: Int): String = thiz.toLong().and(0xFFFF_FFFF).toString()
    }
}
