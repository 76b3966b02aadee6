/*
 * Holds one Int source value privately, with no accessors or behavior.
 */
package app.misc5

class SourceHolder(private val source: Int)
