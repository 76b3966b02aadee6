// Stand-in for the beacon analytics SDK (reports events to a server; not served by any registry here): one report channel (app key,
// version, channel).
package com.tencent.beacon.upload;

public class TunnelInfo {
    public final String appKey;
    public final String version;
    public final String channel;

    public TunnelInfo(String appKey, String version, String channel) {
        this.appKey = appKey;
        this.version = version;
        this.channel = channel;
    }
}
