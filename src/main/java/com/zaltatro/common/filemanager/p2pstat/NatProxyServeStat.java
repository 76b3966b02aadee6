package com.zaltatro.common.filemanager.p2pstat;

/**
 * The counters of the NAT proxy server (serving peers) over one report period, as the p2p engine collects them; NatProxyServeStatTask
 * sends them (durations in ms, counts as numbers). A new instance starts the next period at zero.
 */
public class NatProxyServeStat {
    public long acceptedCount;
    public long allChannelDuration;
    public long allClientDuration;
    public long deniedCount;
    public long duration;
    public long invalidPacketCount;
    public long missLatelyCount;
    public long nat;
    public long noProxyCount;
    public long onlineCount;
    public long packetCount;
    public boolean ipv6;

    public long getAcceptedCount() {
        return acceptedCount;
    }

    public long getAllChannelDuration() {
        return allChannelDuration;
    }

    public long getAllClientDuration() {
        return allClientDuration;
    }

    public long getDeniedCount() {
        return deniedCount;
    }

    public long getDuration() {
        return duration;
    }

    public long getInvalidPacketCount() {
        return invalidPacketCount;
    }

    public long getMissLatelyCount() {
        return missLatelyCount;
    }

    public long getNat() {
        return nat;
    }

    public long getNoProxyCount() {
        return noProxyCount;
    }

    public long getOnlineCount() {
        return onlineCount;
    }

    public long getPacketCount() {
        return packetCount;
    }

    public boolean isIpv6() {
        return ipv6;
    }
}
