package com.zaltatro.android.useraccount.vippage;

/**
 * Posted on the EventBus by a recharge page with the recharge status JSON it gave its own script;
 * sourceHash is the sending page's hashCode, so it doesn't act on its own event.
 */
public class RechargeStatusEvent {

    private final String status;
    private final int sourceHash;

    public RechargeStatusEvent(String status, int sourceHash) {
        this.status = status;
        this.sourceHash = sourceHash;
    }

    public String getStatus() {
        return status;
    }

    public int getSourceHash() {
        return sourceHash;
    }
}
