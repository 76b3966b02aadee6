package app.topic

import com.zaltatro.android.common.entity.KGSong

/**
 * 话题歌曲项
 */
data class VmTopicSongItem(
    val song: KGSong? = null,
    val coverUrl: String = "",
    val title: String = "",
    val description: String = "",
    val userName: String = "",
    val userAvatar: String = "",
    val playCount: Int = 0,
    val favCount: Int = 0,
    val commentCount: Int = 0
)
