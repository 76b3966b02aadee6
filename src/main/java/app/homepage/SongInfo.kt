/*
 * Holds a song with its authors and tags; unlike SongDisplayInfo, every field, including the count
 * texts and adaptionPerm, must be supplied.
 */
package app.homepage

data class SongInfo2(
    val id: String,
    val name: String,
    val hot: String,
    val coverPic: String,
    val prompt: String,
    val playCount: String,
    val likeCount: String,
    val authors: List<AuthorInfo2>,
    val tags: List<SongTag>,
    val playCntText: String,
    val shareCntText: String,
    val commentCntText: String,
    val likeCntText: String,
    val adaptionCntText: String,
    val adaptionPerm: String
)
