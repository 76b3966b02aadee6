package app.format

/**
 * Formats a color value as hex digits (no prefix), e.g. 0xFF112233 -> "ff112233": callers pass
 * the color as an unsigned 32-bit value so it never prints negative.
 */
object ColorFormatter {

    @JvmStatic
    fun toHexString(color: Long): String = java.lang.Long.toHexString(color)
}
