package app.nplayer.card

/**
 * One work shown on a topic card: its cover, song name and play count.
 */
data class TopicWorkItem(
    val coverUrl: String,
    val songName: String,
    val playCount: Int,
)
