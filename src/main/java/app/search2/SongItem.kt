/*
 * Holds a song entry with nullable display fields; only vipOnlyTag is required, and the class is
 * open, so it can be subclassed.
 */
package app.search2

open class SongItem(
    val cover: String?,
    val id: String?,
    val likeCount: Int?,
    val name: String?,
    val playCount: Int?,
    val prompt: String?,
    val authors: List<UserItem>?,
    val playCountText: String?,
    val likeCountText: String?,
    val vipOnlyTag: Int,
)
