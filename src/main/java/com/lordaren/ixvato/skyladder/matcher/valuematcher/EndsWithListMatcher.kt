/*
 * True when some comma-separated entry of lower ends with value, e.g. bc against abc,xyz; a null
 * lower matches everything and a null value nothing.
 */
package com.lordaren.ixvato.skyladder.matcher.valuematcher

object EndsWithListMatcher : IValueMatcher {

    private const val LIST_SPLITTER = ","

    override fun match(value: String?, lower: String?, upper: String?): Boolean {
        return if (lower == null) {
            true
        } else {
            lower.split(LIST_SPLITTER).any { value?.let { v -> it.endsWith(v) } == true }
        }
    }

}
