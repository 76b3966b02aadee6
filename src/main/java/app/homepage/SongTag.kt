/*
 * Holds a song tag's display name, empty by default.
 */
package app.homepage

data class SongTag(
    val name: String = ""
)
