package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.norratra.ad.integration.IMediaPlayerProxy;

/**
 * Holds a proxy error listener and implements the player's error listener interface with it.
 */
public final class PlayerErrorListenerAdapter implements ITPPlayerListener.IOnErrorListener {
    public final IMediaPlayerProxy.OnErrorListener listener;

    public PlayerErrorListenerAdapter(IMediaPlayerProxy.OnErrorListener onErrorListener) {
        this.listener = onErrorListener;
    }
}
