/*
 * Plain holder for one user entry; every field is nullable text.
 */
package app.search2

class UserItem(
    val avatar: String?,
    val id: String?,
    val name: String?,
    val venusId: String?,
    val singerId: String?,
    val publicSongCnt: String?
)
