package order

import java.util.Comparator

/** A comparator that orders [Comparable] objects using the reversed natural order. */
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    /**
     * The swapped arguments invert the natural order. Reversing yields NaturalOrderComparator.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
