package com.zaltatro.android.useraccount.vippage;

/**
 * Posted on the EventBus to make open VIP web pages reload; sourceHash is the sending page's
 * hashCode, so that page doesn't reload itself.
 */
public class VipPageRefreshEvent {

    private final int sourceHash;

    public VipPageRefreshEvent(int sourceHash) {
        this.sourceHash = sourceHash;
    }

    public int getSourceHash() {
        return sourceHash;
    }
}
