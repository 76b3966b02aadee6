package com.zaltatro.common.network.netgate;

/**
 * The netgate's in-process statistics, reset together with the ack state
 * (AckServiceImpl.clearAckState). No code of this tree records any, so reset has nothing to clear.
 */
public final class NetgateStatistics {

    private NetgateStatistics() {
    }

    public static void reset() {
    }
}
