/*
 * Serializable snapshot of a recently played video, with defaults so every field can be omitted.
 */
package app.cylevel.video

import java.io.Serializable

data class CylevelRecentVideoRecord(
    val video: VideoPageInitialVideo = VideoPageInitialVideo(),
    val playPositionMs: Long = 0L,
    val scene: String = "",
    val recentTime: Long = 0L,
    val playCount: Int = 0,
    val playCountText: String? = null,
) : Serializable
