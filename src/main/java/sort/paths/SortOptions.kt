/*
 * Keeps one privately held enable flag, given at construction.
 */
package sort.paths

class SortOptions(private var sortEnable: Boolean)
