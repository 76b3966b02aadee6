package app.cylevel.video.sync

/**
 * Handle of one video-page continuation sync listener (EventBus2.register): a process-unique id
 * and the sync key the listener waits on. Pass it back to unregister.
 */
data class SyncToken(val id: String, val syncKey: String)
