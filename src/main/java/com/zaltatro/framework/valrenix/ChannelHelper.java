package com.zaltatro.framework.valrenix;

/**
 * Event for the share screen's players after a fee check: type tells where the seek bar goes
 * (-1 stays, 0 to its start, 1 to its end), and shouldReset asks the players to reset their
 * progress.
 */
public class ChannelHelper {
    private final int type;
    private final boolean reset;

    public ChannelHelper(int type, boolean reset) {
        this.type = type;
        this.reset = reset;
    }

    public int getType() {
        return type;
    }

    public boolean shouldReset() {
        return reset;
    }
}
