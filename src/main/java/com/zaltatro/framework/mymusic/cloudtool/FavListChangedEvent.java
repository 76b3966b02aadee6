package com.zaltatro.framework.mymusic.cloudtool;

/**
 * Posted on the default EventBus by CloudAddMusicsToListThread when songs went into the local
 * favourite list (playlist 1) while logged out, so listeners can refresh it.
 */
public class FavListChangedEvent {
}
