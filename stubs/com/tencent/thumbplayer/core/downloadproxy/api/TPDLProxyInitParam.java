// Stand-in for the ThumbPlayer download proxy (com.tencent.thumbplayer.core.downloadproxy, no registry
// serves it): the parameters a download proxy is initialized with; a plain holder.
package com.tencent.thumbplayer.core.downloadproxy.api;

public class TPDLProxyInitParam {
    private final int platform;
    private final String appVer;
    private final String guid;
    private final String cacheDir;
    private final String dataDir;
    private final String config;

    public TPDLProxyInitParam(int platform, String appVer, String guid, String cacheDir, String dataDir, String config) {
        this.platform = platform;
        this.appVer = appVer;
        this.guid = guid;
        this.cacheDir = cacheDir;
        this.dataDir = dataDir;
        this.config = config;
    }
}
