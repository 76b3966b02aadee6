package rounding

/**
 * 数学工具类
 */
class MathUtils2: MathBase() {

    companion object {
        /** The nearest whole number (halves round up), as Math.round. */
        @JvmStatic
        fun roundToInt(value: Float): Int = Math.round(value)

        /** The nearest whole number (halves round up), as Math.round. */
        @JvmStatic
        fun roundDouble(value: Double): Long = Math.round(value)
    }
}
