/*
 * Song record: text fields are nullable, while both counts and vipOnlyTag are non-null Ints.
 */
package app.search.model

data class Song(
    val cover: String?,
    val id: String?,
    val likeCount: Int,
    val name: String?,
    val playCount: Int,
    val prompt: String?,
    val authors: List<User>,
    val playCountText: String?,
    val likeCountText: String?,
    val vipOnlyTag: Int,
)
