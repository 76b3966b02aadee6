package com.zaltatro.common.network;

import okhttp3.Dns;

/**
 * Holds the Dns the shared OkHttp clients resolve with (set by Ipv6DnsResolver); null until set,
 * and then the clients keep OkHttp's default resolver.
 */
public class DnsManager {

    private static volatile DnsManager instance;

    private volatile Dns dns;

    public static DnsManager getInstance() {
        if (instance == null) {
            synchronized (DnsManager.class) {
                if (instance == null) {
                    instance = new DnsManager();
                }
            }
        }
        return instance;
    }

    public Dns getDns() {
        return dns;
    }

    public void setDns(Dns dns) {
        this.dns = dns;
    }
}
