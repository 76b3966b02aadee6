package com.zaltatro.common.network.netgate;

/**
 * Clears the netgate state of this process: the enabled hosts, the preferred keys and the blocked
 * hosts.
 */
public class NetgateCleaner {
    private static final NetgateCleaner INSTANCE = new NetgateCleaner();

    public static NetgateCleaner getInstance() {
        return INSTANCE;
    }

    public void clean() {
        NetgateHostFilter.getInstance().clear();
        NetgateBlocklist.getInstance().clear();
        NetgateEntityManager.getInstance().clear();
    }
}
