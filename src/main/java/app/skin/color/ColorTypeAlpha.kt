package app.skin.color

/**
 * Pairs a color type with an alpha, defaulting to 1.0, with value-based equality.
 */
class ColorTypeAlpha(val colorType: ColorType, val alpha: Float = 1.0f) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorTypeAlpha) return false

        if (colorType != other.colorType) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode below.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = colorType.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "SyviTiaColorTypeAlpha(colorType=$colorType, alpha=$alpha)"
    }
}
