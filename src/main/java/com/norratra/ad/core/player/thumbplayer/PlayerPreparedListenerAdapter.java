/*
 * Adapts the player library's prepared callback to the integration's OnPreparedListener, reporting
 * the wrapping ThumbPlayerImpl instead of the library player that raised the event.
 */
package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.norratra.ad.integration.IMediaPlayerProxy;

public final class PlayerPreparedListenerAdapter implements ITPPlayerListener.IOnPreparedListener {
    public final IMediaPlayerProxy.OnPreparedListener listener;
    public final ThumbPlayerImpl player;

    public PlayerPreparedListenerAdapter(IMediaPlayerProxy.OnPreparedListener onPreparedListener, ThumbPlayerImpl thumbPlayerImpl) {
        this.listener = onPreparedListener;
        this.player = thumbPlayerImpl;
    }

    @Override
    public void onPrepared(ITPPlayer tpPlayer) {
        // A null listener is allowed; the prepared event is then dropped.
        if (listener != null) {
            listener.onPrepared(player);
        }
    }
}
