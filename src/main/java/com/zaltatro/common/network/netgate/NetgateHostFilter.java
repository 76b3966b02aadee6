package com.zaltatro.common.network.netgate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The hosts enabled for the netgate in this process, in the order they were enabled.
 */
public class NetgateHostFilter {
    private static final NetgateHostFilter INSTANCE = new NetgateHostFilter();

    private final Set<String> enabledHosts = new LinkedHashSet<>();

    public static NetgateHostFilter getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getHostList() {
        return new ArrayList<>(enabledHosts);
    }

    /** Enables or disables host; true when this changed the list. */
    public synchronized boolean setHostEnabled(String host, boolean enabled) {
        if (host == null) {
            return false;
        }
        return enabled ? enabledHosts.add(host) : enabledHosts.remove(host);
    }

    synchronized void clear() {
        enabledHosts.clear();
    }
}
