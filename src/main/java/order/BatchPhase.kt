package order

/**
 * Root of the comparator chain (ComparatorBase -> ComparatorMiddle -> ComparatorChainEnd); it holds no members.
 */
internal open class BatchPhase
