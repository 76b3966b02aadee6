package com.zaltatro.framework.mymusic.cloudtool;

/**
 * Posted on the default EventBus by CloudPlaylistSyncTask once a sync run has asked the server for
 * the playlist version (whatever the answer).
 */
public class CloudVersionFetchedEvent {
}
