/*
 * Reads io.ktor.utils.io.<suffix> as an Int; missing, forbidden or non-numeric values give
 * defaultValue.
 */
package sysprop

internal fun readIntProperty(
    suffix: String,
    defaultValue: Int
): Int {
    val realValue = try {
        System.getProperty("io.ktor.utils.io.$suffix")
    } catch (e: SecurityException) {
        null
    }

    return realValue?.toIntOrNull() ?: defaultValue
}
