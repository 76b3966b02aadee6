package com.zaltatro.common.useraccount.app;

/**
 * Posted on the event bus after a login that was started from a priribex (listening room)
 * entry, so the room can be entered: the room's group id, the song, the entry id, and whether
 * the room is entered right away.
 */
public class PriribexEnterEvent {

    public final int groupId;
    public final long songId;
    public final String entryId;
    public final boolean immediate;

    public PriribexEnterEvent(int groupId, long songId, String entryId, boolean immediate) {
        this.groupId = groupId;
        this.songId = songId;
        this.entryId = entryId;
        this.immediate = immediate;
    }
}
