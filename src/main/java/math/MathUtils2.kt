package math

/**
 * Bounds on numbers: a value kept at or above a floor, at or below a ceiling, or inside a range;
 * the smaller or larger of two; a missing value replaced by a default.
 */
object MathUtils2 {

    @JvmStatic fun atLeast(value: Int, min: Int): Int = if (value < min) min else value
    @JvmStatic fun atLeast(value: Long, min: Long): Long = if (value < min) min else value
    @JvmStatic fun atLeast(value: Float, min: Float): Float = if (value < min) min else value
    @JvmStatic fun atLeast(value: Double, min: Double): Double = if (value < min) min else value

    @JvmStatic fun atMost(value: Int, max: Int): Int = if (value > max) max else value
    @JvmStatic fun atMost(value: Long, max: Long): Long = if (value > max) max else value
    @JvmStatic fun atMost(value: Float, max: Float): Float = if (value > max) max else value
    @JvmStatic fun atMost(value: Double, max: Double): Double = if (value > max) max else value

    /** value inside [min, max]; with max below min, min wins. */
    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = atLeast(atMost(value, max), min)
    @JvmStatic fun clamp(value: Long, min: Long, max: Long): Long = atLeast(atMost(value, max), min)
    @JvmStatic fun clamp(value: Float, min: Float, max: Float): Float = atLeast(atMost(value, max), min)
    @JvmStatic fun clamp(value: Double, min: Double, max: Double): Double = atLeast(atMost(value, max), min)

    @JvmStatic fun max(a: Int, b: Int): Int = if (a >= b) a else b
    @JvmStatic fun max(a: Long, b: Long): Long = if (a >= b) a else b
    @JvmStatic fun max(a: Float, b: Float): Float = Math.max(a, b)
    @JvmStatic fun max(a: Double, b: Double): Double = Math.max(a, b)

    @JvmStatic fun min(a: Int, b: Int): Int = if (a <= b) a else b
    @JvmStatic fun min(a: Long, b: Long): Long = if (a <= b) a else b
    @JvmStatic fun min(a: Float, b: Float): Float = Math.min(a, b)
    @JvmStatic fun min(a: Double, b: Double): Double = Math.min(a, b)

    @JvmStatic fun orDefault(value: Int?, def: Int): Int = value ?: def
    @JvmStatic fun orDefault(value: Long?, def: Long): Long = value ?: def
    @JvmStatic fun orDefault(value: Float?, def: Float): Float = value ?: def
    @JvmStatic fun orDefault(value: Double?, def: Double): Double = value ?: def

    /** Whether the value is within epsilon of zero (|value| < epsilon). */
    @JvmStatic fun isZero(value: Double, epsilon: Double): Boolean = Math.abs(value) < epsilon

    /** The smallest of the values; throws NoSuchElementException for an empty array. */
    @JvmStatic fun min(values: IntArray): Int = values.min()

    /** The largest of the values; throws NoSuchElementException for an empty array. */
    @JvmStatic fun max(values: IntArray): Int = values.max()
}
