package app.homepage

/**
 * MV 信息。
 */
data class MvInfo(
    val mv_id: Int = 0,
    val mixsongid: Int = 0,
    val name: String = "",
    val cover_pic: String = "",
    val duration: Long = 0L,
    val authors: List<AuthorInfo2> = emptyList(),
    val stats: MvStats? = null,
    val desc: String = "",
)
