package app.favorite.list

import app.cylevel.video.CylevelRecentVideoRecord

/**
 * Maps a stored recent-video record to the list item; a record whose video has no id cannot be
 * shown or played, so it gives null and callers skip it.
 */
object RecentVideoMapper {
    fun toItem(record: CylevelRecentVideoRecord): RecentVideoItem? = record.toItem()
}

fun CylevelRecentVideoRecord.toItem(): RecentVideoItem? {
    if (video.videoId.isBlank()) {
        return null
    }
    return RecentVideoItem(
        video = video,
        playPositionMs = playPositionMs,
        recentTime = recentTime,
        playCount = playCount,
        playCountText = playCountText,
        scene = scene,
    )
}
