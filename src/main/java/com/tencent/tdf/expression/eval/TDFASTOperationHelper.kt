/*
 * Helpers that coerce loosely typed expression values into numbers, booleans and strings, and
 * choose which numeric representation a binary operation should compute in. `calculationType`
 * ranks each operand as LONG, DOUBLE, BIG_DECIMAL or BIG_INTEGER and keeps the one earlier in the
 * enum. `isEqual` and the operator classes then branch on that choice, using `bigDecimalValue` or
 * `bigIntegerValue` to widen operands. `isEqual` goes through `numberValueWithString`, so numeric
 * strings compare as numbers, while `numberValue` ignores strings.
 */
package com.tencent.tdf.expression.eval

import java.math.BigDecimal
import java.math.BigInteger


fun calculationType(
    lhs: Number,
    rhs: Number,
): CalculationType {
    // Picks whichever operand's category has the smaller ordinal in CalculationType's declaration
    // order, so both sides are computed in that one category.
    val calculationMaxType =
        minOf(
            lhs.calculationType().ordinal,
            rhs.calculationType().ordinal,
        )
    return CalculationType.values()[calculationMaxType]
}

private fun Number.calculationType(): CalculationType =
    when {
        this is Int || this is Long -> CalculationType.LONG
        this is Float || this is Double -> CalculationType.DOUBLE
        this is BigDecimal -> CalculationType.BIG_DECIMAL
        this is BigInteger -> CalculationType.BIG_INTEGER
        else -> CalculationType.LONG
    }

fun Number.bigDecimalValue() =
    when {
        this is BigDecimal -> this
        this is BigInteger -> BigDecimal(this)
        // BigDecimal(double) keeps the exact binary value, so 0.1 becomes a long expansion rather
        // than 0.1.
        this is Double || this is Float -> BigDecimal(this.toDouble())
        else -> BigDecimal(this.toLong())
    }

fun Number.bigIntegerValue() =
    when {
        this is BigInteger -> this
        this is Double || this is Float -> BigDecimal(this.toDouble()).toBigInteger()
        this is BigDecimal -> this.toBigInteger()
        else -> BigInteger.valueOf(this.toLong())
    }

fun Any?.boolValue() =
    when {
        this is Boolean -> this
        // Any nonzero number is true, including NaN, since NaN != 0.0.
        this is Number -> this.toDouble() != 0.0
        this is String -> this.isNotEmpty()
        else -> this != null
    }

fun Boolean.intValue() = if (this) 1 else 0

fun isEqual(
    lhs: Any?,
    rhs: Any?,
): Boolean {
    // Two strings compare as text only, so "1.0" and "1" are unequal here.
    if (lhs is String && rhs is String) {
        return lhs == rhs
    }

    val lhsNumberValue = lhs.numberValueWithString()
    val rhsNumberValue = rhs.numberValueWithString()
    // An unparsable string or a non-numeric object falls back to plain equality; for example "1.0"
    // against 1 is parsed to 1.0 and compares equal.
    if (lhsNumberValue == null || rhsNumberValue == null) {
        return lhs == rhs
    }
    return when (
        calculationType(
            lhsNumberValue,
            rhsNumberValue,
        )
    ) {
        CalculationType.LONG -> lhsNumberValue.toLong() == rhsNumberValue.toLong()
        CalculationType.DOUBLE -> lhsNumberValue.toDouble().compareTo(rhsNumberValue.toDouble()) == 0
        CalculationType.BIG_INTEGER -> lhsNumberValue.bigIntegerValue() == rhsNumberValue.bigIntegerValue()
        // BigDecimal equality also checks scale, so 2.0 and 2.00 are unequal.
        CalculationType.BIG_DECIMAL -> lhsNumberValue.bigDecimalValue() == rhsNumberValue.bigDecimalValue()
    }
}

fun Any?.numberValue(): Number? =
    when {
        this is Number -> this
        // true becomes 1 and false becomes 0.
        this is Boolean -> this.intValue()
        else -> null
    }

fun Any?.numberValueWithString(): Number? =
    when {
        this is String -> this.toDoubleOrNull()
        else -> this.numberValue()
    }

fun Any?.stringValue(): String =
    when {
        this is String -> this
        this is Number || this is Boolean -> "$this"
        else -> ""
    }
