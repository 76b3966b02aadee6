/*
 * Extension functions that round floating values to the nearest whole number with Math.round,
 * throwing IllegalArgumentException on NaN.
 */
package rounding

fun Double.roundDoubleToInt(): kotlin.Int {
    if (java.lang.Double.isNaN(this)) {
        throw IllegalArgumentException("Cannot round NaN value.");
    } else if (this > 2147483647L) {
        return 2147483647;
    } else {
        return if (this < -2147483648.0) -2147483648 else Math.round(this).toInt();
    }
}

fun Float.roundFloatToInt(): kotlin.Int {
    if (java.lang.Float.isNaN(this)) {
        throw IllegalArgumentException("Cannot round NaN value.");
    } else {
        return Math.round(this);
    }
}
fun Double.roundDoubleToLong(): kotlin.Long {
    if (java.lang.Double.isNaN(this)) {
        throw IllegalArgumentException("Cannot round NaN value.");
    } else {
        return Math.round(this);
    }
}
