package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.norratra.ad.integration.IMediaPlayerProxy;

/**
 * Holds a proxy info listener and implements the player's info listener interface with it.
 */
public final class PlayerInfoListenerAdapter implements ITPPlayerListener.IOnInfoListener {
    public final IMediaPlayerProxy.OnPlayerInfoListener listener;

    public PlayerInfoListenerAdapter(IMediaPlayerProxy.OnPlayerInfoListener onPlayerInfoListener) {
        this.listener = onPlayerInfoListener;
    }
}
