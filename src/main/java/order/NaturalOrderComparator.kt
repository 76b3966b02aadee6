package order

import java.util.Comparator

/** A comparator that orders [Comparable] objects using their natural order. */
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    /**
     * Returns the reverse singleton instead of a wrapper, so reversing twice gives back this
     * object.
     */
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
