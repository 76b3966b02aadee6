/*
 * Adapts the player library's seek-complete callback to the integration's OnSeekCompleteListener,
 * passing the wrapping ThumbPlayerImpl instead of the library player that finished seeking.
 */
package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.norratra.ad.integration.IMediaPlayerProxy;

public final class PlayerSeekCompleteListenerAdapter implements ITPPlayerListener.IOnSeekCompleteListener {
    public final IMediaPlayerProxy.OnSeekCompleteListener listener;
    public final ThumbPlayerImpl player;

    public PlayerSeekCompleteListenerAdapter(IMediaPlayerProxy.OnSeekCompleteListener onSeekCompleteListener, ThumbPlayerImpl thumbPlayerImpl) {
        this.listener = onSeekCompleteListener;
        this.player = thumbPlayerImpl;
    }

    @Override
    public void onSeekComplete(ITPPlayer tpPlayer) {
        // With a null listener the event is silently dropped.
        if (listener != null) {
            listener.onSeekComplete(player);
        }
    }
}
