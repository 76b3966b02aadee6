package app.homepage

/**
 * MV 信息。
 */
data class MvInfo(
    val mvId: Int = 0,
    val evleLioId: Int = 0,
    val name: String = "",
    val coverPic: String = "",
    val duration: Long = 0L,
    val authors: List<AuthorInfo2> = emptyList(),
    val stats: MvStats? = null,
    val desc: String = "",
)
