/*
 * Logs download progress from the player library's info callback and forwards nothing to any
 * listener. Every other event code is ignored, so a caller can attach it where an info listener is
 * required but no reaction is wanted.
 */
package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.norratra.ad.log3.CoreLog;

public final class NoOpPlayerInfoListener implements ITPPlayerListener.IOnInfoListener {

    @Override
    public void onInfo(ITPPlayer tpPlayer, int what, long arg1, long arg2, Object extra) {
        // Same as ThumbPlayerImpl.logDownloadProgress: only event 1006 with progress info is logged.
        if (what == 1006 && extra instanceof TPPlayerMsg.TPDownLoadProgressInfo) {
            TPPlayerMsg.TPDownLoadProgressInfo msg = (TPPlayerMsg.TPDownLoadProgressInfo) extra;
            // The four values from the progress message are written as they arrive, with no unit
            // conversion or rounding.
            CoreLog.logInfo("ThumbPlayerImpl", "下载进度更新，可播时长：" + msg.playableDurationMS + "，下载速度：" + msg.downloadSpeedKBps
                    + "，当前文件字节数：" + msg.currentDownloadSize + "，总文件字节数：" + msg.totalFileSize);
        }
    }
}
