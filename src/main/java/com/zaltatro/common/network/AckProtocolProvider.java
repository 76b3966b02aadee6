package com.zaltatro.common.network;

import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;

/**
 * Source of the ack protocol entries (the hosts a host key may be sent to), looked up by host.
 */
public interface AckProtocolProvider {
    HostKeyProtocolEntity getAckProtocolEntity(String host);
}
