package com.zaltatro.common.network.netgate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Netgate entries of the hosts, built from the ports of their ack entries (AckManager.getPorts),
 * and the hosts blocked from the netgate, which get none.
 */
public class NetgateEntityManager {
    private static final NetgateEntityManager INSTANCE = new NetgateEntityManager();

    private final Set<String> blockedHosts = new HashSet<>();

    public static NetgateEntityManager getInstance() {
        return INSTANCE;
    }

    public List<NetgateEntity> getNetgateEntities(String host) {
        List<NetgateEntity> result = new ArrayList<>();
        if (host == null) {
            return result;
        }
        synchronized (this) {
            if (blockedHosts.contains(host)) {
                return result;
            }
        }
        int[] ports = AckManager.getInstance().getPorts(host);
        if (ports != null) {
            for (int port : ports) {
                NetgateEntity entity = new NetgateEntity();
                entity.host = host;
                entity.port = port;
                result.add(entity);
            }
        }
        return result;
    }

    /** Blocks or unblocks host; true when this changed the block list. */
    public synchronized boolean setHostBlocked(String host, boolean blocked) {
        if (host == null) {
            return false;
        }
        return blocked ? blockedHosts.add(host) : blockedHosts.remove(host);
    }

    synchronized void clear() {
        blockedHosts.clear();
    }
}
