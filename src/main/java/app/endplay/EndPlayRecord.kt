package app.endplay

/**
 * id is private and never stored by getContentValues. Rows are matched by mixId or hash together
 * with userId.
 */
data class EndPlayRecord(
    private var id: Int,// 数据库中唯一id
    val mixId: Long,// 歌曲的唯一id
    val hash: String,// 歌曲的hash值
    val userId: Long,// 用户id
    val time: Long // 听歌时间
)
