// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): the
// message types a player's info event carries (only the download-progress one is read by the app).
package com.tencent.thumbplayer.api;

public final class TPPlayerMsg {
    private TPPlayerMsg() {
    }

    public static final class TPDownLoadProgressInfo {
        public long playableDurationMS;
        public int downloadSpeedKBps;
        public long currentDownloadSize;
        public long totalFileSize;
        public String extraInfo;
    }
}
