/*
 * Logs every info event from the player library and turns three event codes into calls on the
 * integration listener: buffering start, buffering end and video started. All other codes are only
 * logged.
 */
package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.integration.IMediaPlayerProxy;

public final class PlayerInfoListenerAdapter implements ITPPlayerListener.IOnInfoListener {
    public final IMediaPlayerProxy.OnPlayerInfoListener listener;

    public PlayerInfoListenerAdapter(IMediaPlayerProxy.OnPlayerInfoListener onPlayerInfoListener) {
        this.listener = onPlayerInfoListener;
    }

    @Override
    public void onInfo(ITPPlayer tpPlayer, int what, long arg1, long arg2, Object extra) {
        // Same routing as ThumbPlayerImpl.notifyPlayerInfo: only 200, 201 and 106 reach the listener.
        CoreLog.logInfo("ThumbPlayerImpl", "onInfoChanged what:" + what);
        // The listener is used without a null check, so it must be non-null before any of the
        // three routed codes arrives; logged-only codes never touch it.
        if (what == 200) {
            listener.onVideoBufferingStart();
        } else if (what == 201) {
            listener.onVideoBufferingEnd();
        } else if (what == 106) {
            listener.onVideoStarted();
        }
    }
}
