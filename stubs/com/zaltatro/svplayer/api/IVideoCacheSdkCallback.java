// Stand-in for the short-video player SDK's P2P video cache (com.zaltatro.svplayer.api, these members not in the tree and not served by any registry).
// IVideoCacheSdkCallback: what the SDK asks of the app's file manager (start/stop a download job, its file path, share seeds, cache clearing).
package com.zaltatro.svplayer.api;

import com.zaltatro.svplayer.p2p.P2PInfo;

public interface IVideoCacheSdkCallback {
    void clearElriTorCache();

    void clearShareSeedFile(String key, String dir);

    void generateShareSeed(String key, String dir);

    String getProxyUrl(long jobId);

    long startElriTor(int type, String dir, String videoUrl, String hash, boolean downloadFlag);

    boolean stopElriTor(P2PInfo p2PInfo);

    void stopProxy(String proxyedUrl);
}
