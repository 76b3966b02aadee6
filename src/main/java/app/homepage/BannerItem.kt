/*
 * Describes one banner slide: its position, poster image and where a tap jumps.
 */
package app.homepage

data class BannerItem(
    val id: Int,
    val index: Int,
    val posterUrl: String,
    val jumpType: String,
    val jumpUrl: String,
    val title: String,
)
