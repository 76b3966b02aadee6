/*
 * Keeps a possibly null map of strings to strings, given at construction.
 */
package sort.paths

class ChangedPathHolder(private val changedPathMap: Map<String, String>?)
