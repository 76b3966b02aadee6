/*
 * Open layer directly over BatchPhase that adds no members; ComparatorMiddle extends it.
 */
package order

internal open class ComparatorBase: BatchPhase()
