package com.zaltatro.android.share.ixneza.peanut_dsl.hook

/**
 * Sees each attribute value of a peanut DSL node (by attribute name) before it is applied, and
 * answers the value to use instead (the scale hooks resize sizes and margins; others pass it on).
 */
interface IPeanutHook {
    fun transform(name: String, value: Any?): Any?
}
