/*
 * Pairs a position with an optional string, defaulting to 0 and null.
 */
package app.underage

class IndexedValue(val index: Int = 0, val value: String? = null)
