/*
 * Holds play, collect and like counts as strings, each defaulting to empty.
 */
package app.homepage

data class MvStats(
    val play_count: String = "",
    val collect_count: String = "",
    val like_count: String = "",
)
