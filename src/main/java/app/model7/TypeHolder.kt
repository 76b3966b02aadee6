/*
 * Wraps one private type string and offers no accessors or behavior.
 */
package app.model7

class TypeHolder(private val type: String)
