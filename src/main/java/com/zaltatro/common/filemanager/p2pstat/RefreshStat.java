package com.zaltatro.common.filemanager.p2pstat;

/**
 * The counters of the p2p resource refresh (announcing local files) over one report period, as the p2p engine collects them; RefreshStatTask
 * sends them (durations in ms, counts as numbers). A new instance starts the next period at zero.
 */
public class RefreshStat {
    public long appCount;
    public long audioCount;
    public long fileCount;
    public long hashCount;
    public long imageCount;
    public long mvCount;
    public long nat;
    public long otherCount;
    public long requestCount;
    public long requestDuration;
    public long requestSuccessCount;
    public long successCount;
    public boolean ipv6;

    public long getAppCount() {
        return appCount;
    }

    public long getAudioCount() {
        return audioCount;
    }

    public long getFileCount() {
        return fileCount;
    }

    public long getHashCount() {
        return hashCount;
    }

    public long getImageCount() {
        return imageCount;
    }

    public long getMvCount() {
        return mvCount;
    }

    public long getNat() {
        return nat;
    }

    public long getOtherCount() {
        return otherCount;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public long getRequestDuration() {
        return requestDuration;
    }

    public long getRequestSuccessCount() {
        return requestSuccessCount;
    }

    public long getSuccessCount() {
        return successCount;
    }

    public boolean isIpv6() {
        return ipv6;
    }
}
