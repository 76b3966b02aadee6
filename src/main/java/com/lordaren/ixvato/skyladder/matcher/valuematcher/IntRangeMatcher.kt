/*
 * Same inclusive bound check as the float matcher but on Int, so 5 matches bounds 5 and *, while
 * 5.0 or a fractional bound makes toInt throw NumberFormatException.
 */
package com.lordaren.ixvato.skyladder.matcher.valuematcher

object IntRangeMatcher : IValueMatcher {

    private const val MATCH_ANY = "*"

    override fun match(value: String?, lower: String?, upper: String?): Boolean {
        if (value == null || value.isBlank()) return false
        var lowerThan = (lower == null || lower.isBlank() || lower == MATCH_ANY)
        var greaterThan = (upper == null || upper.isBlank() || upper == MATCH_ANY)
        if (!lowerThan && !(lower.isNullOrBlank())) {
            lowerThan = value.toInt() >= lower.toInt()
        }
        if (!greaterThan && !(upper.isNullOrBlank())) {
            greaterThan = value.toInt() <= upper.toInt()
        }
        return lowerThan && greaterThan
    }

}
