package com.zaltatro.android.useraccount.vippage;

/**
 * Posted on the EventBus when a VIP web page closes; pageHash is the closing page's hashCode, so
 * receivers can tell which page it was.
 */
public class VipEvent {

    private final int pageHash;

    public VipEvent(int pageHash) {
        this.pageHash = pageHash;
    }

    public int getPageHash() {
        return pageHash;
    }
}
