package colorparse

/**
 * Reads a colour prop of a Jalderel (Kuikly) page: the page sends a colour as the decimal text of
 * its 0xAARRGGBB value; text that is no number gives transparent (0).
 */
object ActivityNameChecker {
    fun parseColor(color: String): Int = color.trim().toLongOrNull()?.toInt() ?: 0
}
