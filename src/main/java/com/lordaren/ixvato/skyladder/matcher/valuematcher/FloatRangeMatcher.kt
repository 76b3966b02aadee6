/*
 * Checks value as a Float against inclusive lower and upper bounds; a null, blank or * bound
 * always passes and a blank value never matches.
 */
package com.lordaren.ixvato.skyladder.matcher.valuematcher

object FloatRangeMatcher : IValueMatcher {
    private const val MATCH_ANY = "*"

    override fun match(value: String?, lower: String?, upper: String?): Boolean {
        if (value == null || value.isBlank()) return false
        var lowerThan = (lower == null || lower.isBlank() || lower == MATCH_ANY)
        var greaterThan = (upper == null || upper.isBlank() || upper == MATCH_ANY)
        if (!lowerThan && !(lower.isNullOrBlank())) {
            // A value or bound that is not a number makes toFloat throw NumberFormatException.
            lowerThan = value.toFloat() >= lower.toFloat()
        }
        if (!greaterThan && !(upper.isNullOrBlank())) {
            greaterThan = value.toFloat() <= upper.toFloat()
        }
        return lowerThan && greaterThan
    }
}
