package com.zaltatro.common.network.netgate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The preferred host keys of this process, in the order they were marked.
 */
public class NetgateBlocklist {
    private static final NetgateBlocklist INSTANCE = new NetgateBlocklist();

    private final Set<String> preferredKeys = new LinkedHashSet<>();

    public static NetgateBlocklist getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getKeyList() {
        return new ArrayList<>(preferredKeys);
    }

    /** Marks or unmarks host as preferred; true when this changed the list. */
    public synchronized boolean setHostPreferred(String host, boolean preferred) {
        if (host == null) {
            return false;
        }
        return preferred ? preferredKeys.add(host) : preferredKeys.remove(host);
    }

    synchronized void clear() {
        preferredKeys.clear();
    }
}
