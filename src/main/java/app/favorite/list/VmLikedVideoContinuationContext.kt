/*
 * Groups a continuation provider with a session id and a generation number into one immutable
 * value.
 */
package app.favorite.list

import com.norratra.cylevel.video.player.api.VideoContinuationProvider

data class VmLikedVideoContinuationContext(
    val provider: VideoContinuationProvider,
    val sessionId: String,
    val generation: Long,
)
