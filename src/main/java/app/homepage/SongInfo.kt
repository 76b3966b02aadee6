package app.homepage

/**
 * Counts are strings, in both raw and _text display forms; nothing here parses them.
 */
data class SongInfo(
    val id: String,
    val name: String,
    val hot: String,
    val cover_pic: String,
    val prompt: String,
    val play_cnt: String,
    val like_cnt: String,
    val authors: List<AuthorInfo2>,
    val tags: List<SongTag>,
    val play_cnt_text: String,
    val share_cnt_text: String,
    val comment_cnt_text: String,
    val like_cnt_text: String,
    val adaption_cnt_text: String,
    val adaption_perm: String
)
