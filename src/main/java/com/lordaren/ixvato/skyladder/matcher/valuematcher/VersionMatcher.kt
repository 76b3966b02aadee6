/*
 * Matches a dotted version against inclusive lower and upper versions, where a null, blank or *
 * bound always passes. compareVersion pads both versions to equal segment counts with zeros, then
 * compares segments as integers from left to right.
 */
package com.lordaren.ixvato.skyladder.matcher.valuematcher

import kotlin.Pair

object VersionMatcher : IValueMatcher {

    private const val MATCH_ANY = "*"
    private const val VER_SPLITTER = "."

    private fun compareVersion(v1: String, v2: String): Int {
        val arrayOfLists = versionToList(v1, v2)
        val l1 = arrayOfLists[0]
        val l2 = arrayOfLists[1]
        // Segments are compared numerically, so 1.10 is above 1.9; a non-numeric segment throws
        // NumberFormatException.
        val pairs = l1.zip(l2) { a, b -> Pair(a.toInt(), b.toInt()) }

        for (pair in pairs) {
            if (pair.first != pair.second) {
                return pair.first.compareTo(pair.second)
            }
        }
        // After padding both lists are the same size, so this returns 0, making 1.2 equal to
        // 1.2.0.
        return l1.size - l2.size
    }

    private fun versionToList(v1: String, v2: String): Array<MutableList<String>> {
        // split with a String delimiter is literal, so the dot is not read as a regex.
        val l1: MutableList<String> = v1.split(VER_SPLITTER).toMutableList()
        val l2: MutableList<String> = v2.split(VER_SPLITTER).toMutableList()
        // 对齐长度
        if (l1.size != l2.size) {
            if (l1.size < l2.size) {
                while (l1.size < l2.size) l1.add("0")
            }
            if (l2.size < l1.size) {
                while (l2.size < l1.size) l2.add("0")
            }
        }
        return arrayOf(l1, l2)
    }

    override fun match(value: String?, lower: String?, upper: String?): Boolean {
        if (value == null || value.isBlank()) return false
        var lowerThan = (lower == null || lower.isBlank() || lower == MATCH_ANY)
        var greaterThan = (upper == null || upper.isBlank() || upper == MATCH_ANY)
        if (!lowerThan && !(lower.isNullOrBlank())) {
            lowerThan = compareVersion(value, lower) >= 0
        }
        if (!greaterThan && !(upper.isNullOrBlank())) {
            greaterThan = compareVersion(value, upper) <= 0
        }
        return lowerThan && greaterThan
    }
}
