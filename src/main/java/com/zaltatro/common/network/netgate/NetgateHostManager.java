package com.zaltatro.common.network.netgate;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts a request to a host may be sent to, from the host's ack protocol entry; null when the
 * host has none.
 */
public class NetgateHostManager {
    private static final NetgateHostManager INSTANCE = new NetgateHostManager();

    public static NetgateHostManager getInstance() {
        return INSTANCE;
    }

    public List<AckHostConfigEntity.UrlHostEntity> getHosts(String host) {
        HostKeyProtocolEntity entity = AckManager.getInstance().getAckProtocolEntity(host);
        if (entity == null || entity.urlHosts == null || entity.urlHosts.isEmpty()) {
            return null;
        }
        return new ArrayList<>(entity.urlHosts);
    }
}
