/*
 * Open, memberless link between ComparatorBase and ComparatorChainEnd in the BatchPhase hierarchy.
 */
package order

internal open class ComparatorMiddle : ComparatorBase()
