package com.lordaren.ixvato.skyladder.matcher.valuematcher

/**
 * Compares one runtime value (a device or app property) with the bounds of a watermark condition:
 * a range [lower, upper] or, for the list matchers, the list given in lower. Each matcher says how
 * a missing bound or value counts.
 */
interface IValueMatcher {
    fun match(value: String?, lower: String?, upper: String?): Boolean
}
