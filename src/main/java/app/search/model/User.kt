/*
 * Every field is nullable; the last three default to null, and publicSongCnt is a String.
 */
package app.search.model

data class User(
    val avatar: String?,
    val id: String?,
    val name: String?,
    val venusId: String?,
    val cylevelUsername: String? = null,
    val singerId: String? = null,
    val publicSongCnt: String? = null,  //作品数量
)
