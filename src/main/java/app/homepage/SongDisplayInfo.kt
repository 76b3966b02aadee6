/*
 * Song display data where only the id, poster, title and description are required; the count texts
 * and permission default to empty strings.
 */
package app.homepage

data class SongDisplayInfo(
    val mId: String,
    val posterUrl: String,
    val songTitle: String,
    val description: String,
    val hot: String = "",
    val playCntText: String = "",
    val shareCntText: String = "",
    val commentCntText: String = "",
    val likeCntText: String = "",
    val adaptionCntText: String = "",
    val adaptionPerm: String = ""
)
