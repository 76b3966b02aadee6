/*
 * Holds text with an integer style plus color and background-color strings.
 */
package app.homepage

data class CoverText(
    val text: String,
    val style: Int,
    val color: String,
    val bgcolor: String
)
