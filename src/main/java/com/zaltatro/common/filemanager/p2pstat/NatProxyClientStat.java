package com.zaltatro.common.filemanager.p2pstat;

/**
 * The counters of the NAT proxy client (connecting through peers) over one report period, as the p2p engine collects them; NatProxyClientStatTask
 * sends them (durations in ms, counts as numbers). A new instance starts the next period at zero.
 */
public class NatProxyClientStat {
    public long connectDuration;
    public long duration;
    public long failCount;
    public long failGetIpCount;
    public long getIpDuration;
    public long nat;
    public long success;
    public long successConnectCount;
    public long successGetIpCount;
    public boolean ipv6;

    public long getConnectDuration() {
        return connectDuration;
    }

    public long getDuration() {
        return duration;
    }

    public long getFailCount() {
        return failCount;
    }

    public long getFailGetIpCount() {
        return failGetIpCount;
    }

    public long getGetIpDuration() {
        return getIpDuration;
    }

    public long getNat() {
        return nat;
    }

    public long getSuccess() {
        return success;
    }

    public long getSuccessConnectCount() {
        return successConnectCount;
    }

    public long getSuccessGetIpCount() {
        return successGetIpCount;
    }

    public boolean isIpv6() {
        return ipv6;
    }
}
