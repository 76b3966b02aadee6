/*
 * Immutable holder for one integer tab index, with data-class equality.
 */
package alritix

data class VmCreationSubTabChangeEvent(val curTab: Int)
