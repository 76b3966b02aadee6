/*
 * Adapts the player library's completion callback to the integration's OnCompletionListener,
 * passing on the wrapping ThumbPlayerImpl rather than the raw library player it was given.
 */
package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.norratra.ad.integration.IMediaPlayerProxy;

public final class PlayerCompletionListenerAdapter implements ITPPlayerListener.IOnCompletionListener {
    public final IMediaPlayerProxy.OnCompletionListener listener;
    public final ThumbPlayerImpl player;

    public PlayerCompletionListenerAdapter(IMediaPlayerProxy.OnCompletionListener onCompletionListener, ThumbPlayerImpl thumbPlayerImpl) {
        this.listener = onCompletionListener;
        this.player = thumbPlayerImpl;
    }

    @Override
    public void onCompletion(ITPPlayer tpPlayer) {
        // The listener may be null; the completion event is then dropped without error.
        if (listener != null) {
            listener.onCompletion(player);
        }
    }
}
