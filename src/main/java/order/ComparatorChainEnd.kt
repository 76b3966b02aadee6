/*
 * Final, memberless class at the bottom of the BatchPhase, ComparatorBase, ComparatorMiddle chain.
 */
package order

internal class ComparatorChainEnd : ComparatorMiddle()
