/*
 * Immutable holder for one integer tab value, with data-class equality.
 */
package alritix

data class VmSwitchAlriTixEvent(val tab: Int)
