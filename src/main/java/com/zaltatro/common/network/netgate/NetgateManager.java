package com.zaltatro.common.network.netgate;

import java.util.ArrayList;
import java.util.List;

/**
 * Host policy of the netgate: the hosts that a host key may be sent to come from the key's ack
 * protocol entry.
 */
public class NetgateManager {
    private static final NetgateManager INSTANCE = new NetgateManager();

    public static NetgateManager getInstance() {
        return INSTANCE;
    }

    /** Hosts of the key's ack entry, in order; empty when it has none. */
    public List<String> getHostsByKey(String key) {
        List<String> hosts = new ArrayList<>();
        HostKeyProtocolEntity entity = AckManager.getInstance().getAckProtocolEntity(key);
        if (entity != null && entity.urlHosts != null) {
            for (AckHostConfigEntity.UrlHostEntity urlHost : entity.urlHosts) {
                if (urlHost != null && urlHost.host != null && !hosts.contains(urlHost.host)) {
                    hosts.add(urlHost.host);
                }
            }
        }
        return hosts;
    }

    /**
     * Whether a request for host may go to target: target must be one of the host's ack hosts;
     * a host without ack hosts answers defaultAllowed.
     */
    public boolean checkHostPolicy(String host, String target, boolean defaultAllowed) {
        List<String> hosts = getHostsByKey(host);
        if (hosts.isEmpty()) {
            return defaultAllowed;
        }
        return target != null && hosts.contains(target);
    }
}
