package com.zaltatro.common.network.netgate;

/**
 * Host key protocol of a host in this process: the default ack protocol entry that AckManager
 * looks up for it.
 */
public class HostKeyProtocolManager {
    private static final HostKeyProtocolManager INSTANCE = new HostKeyProtocolManager();

    public static HostKeyProtocolManager getInstance() {
        return INSTANCE;
    }

    public HostKeyProtocolEntity getHostKeyProtocol(String host) {
        return AckManager.getInstance().getAckProtocolEntity(host);
    }
}
