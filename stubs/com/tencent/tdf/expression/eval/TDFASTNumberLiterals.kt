// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the number value of a
// literal's text: an integer literal is a Long, or a BigInteger past the Long range; a decimal one
// is a Double, or a BigDecimal past the Double range. Text that is no number throws
// NumberFormatException (the literal node turns that into null).
@file:JvmName("TDFASTNumberLiterals")

package com.tencent.tdf.expression.eval

import java.io.Serializable
import java.math.BigDecimal
import java.math.BigInteger

fun integerNumberValue(value: String): Serializable =
    value.toLongOrNull() ?: BigInteger(value)

fun decimalNumberValue(value: String): Serializable {
    val d = value.toDouble()
    return if (d.isInfinite()) BigDecimal(value) else d
}
