/*
 * Compares the tail of value, cut to the length of lower, against lower and upper as strings; a
 * blank bound or * counts as met.
 */
package com.lordaren.ixvato.skyladder.matcher.valuematcher

object EndsWithRangeMatcher : IValueMatcher {
    private const val MATCH_ANY = "*"

    override fun match(value: String?, lower: String?, upper: String?): Boolean {
        if (value == null || value.isBlank()) return false
        var lowerThan = (lower == null || lower.isBlank() || lower == MATCH_ANY)
        var greaterThan = (upper == null || upper.isBlank() || upper == MATCH_ANY)
        if (!lowerThan && !greaterThan) {
            // With both bounds set they must be the same length, or nothing matches.
            if (lower?.length != upper?.length) {
                return false
            }
        }
        var value2 = value
        val lowerLen = lower?.length ?: 0
        if (value2.length > lowerLen) {
            value2 = value2.substring(value2.length - lowerLen)
        }
        if (!lowerThan && !(lower.isNullOrBlank())) {
            // Comparison is lexicographic: value 12345 with bounds 40 and 49 keeps 45, which lies
            // between them.
            lowerThan = value2 >= lower
        }
        if (!greaterThan && !(upper.isNullOrBlank())) {
            greaterThan = value2 <= upper
        }
        return lowerThan && greaterThan
    }
}
