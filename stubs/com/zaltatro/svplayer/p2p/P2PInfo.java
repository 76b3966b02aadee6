// Stand-in for the short-video player SDK's P2P video cache (com.zaltatro.svplayer.p2p, not in the tree and not served by any registry).
// P2PInfo: the job the SDK asks the app to stop: the app's download job id and the video url.
package com.zaltatro.svplayer.p2p;

public class P2PInfo {
    public long jobId;
    public String url;

    public P2PInfo(long jobId, String url) {
        this.jobId = jobId;
        this.url = url;
    }

    @Override
    public String toString() {
        return "P2PInfo{jobId=" + jobId + ", url=" + url + "}";
    }
}
