package videosync

import app.cylevel.video.VideoPageInitialVideo

/**
 * One page of videos loaded by the video player's paging source for a continuation sync key
 * (CylevelVideoPagingSource publishes it, EventBus2 hands it to the VideoContinuationSyncListener
 * registered under the same key). globalFrom..globalTo are the page's indices in the whole list;
 * hasMoreRemote tells whether the server has more.
 */
data class PageLoadedEvent(
    val syncKey: String,
    val videos: List<VideoPageInitialVideo>,
    val hasMoreRemote: Boolean,
    val globalFrom: Int,
    val globalTo: Int,
)
