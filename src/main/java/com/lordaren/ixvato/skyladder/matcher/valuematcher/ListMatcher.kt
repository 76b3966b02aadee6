/*
 * True when value exactly equals an untrimmed comma-separated entry of lower, so b fails against
 * a, b; a null lower matches anything.
 */
package com.lordaren.ixvato.skyladder.matcher.valuematcher

object ListMatcher : IValueMatcher {

    private const val LIST_SPLITTER = ","

    override fun match(value: String?, lower: String?, upper: String?): Boolean {
        return if (lower == null) {
            true
        } else {
            value?.let {
                lower.split(LIST_SPLITTER).contains(it)
            }?:false
        }
    }
}
