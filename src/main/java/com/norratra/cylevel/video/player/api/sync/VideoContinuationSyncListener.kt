package com.norratra.cylevel.video.player.api.sync

import videosync.PageLoadedEvent

/**
 * Registered against a sync key through ICylevelVideoPlayerFeature.
 */
interface VideoContinuationSyncListener {
    fun onSyncEvent(event: PageLoadedEvent)
}
