/*
 * Adapts the player library's video-size callback to the integration's OnVideoSizeChangedListener,
 * which takes int dimensions instead of long.
 */
package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.norratra.ad.integration.IMediaPlayerProxy;

public final class PlayerVideoSizeChangedListenerAdapter implements ITPPlayerListener.IOnVideoSizeChangedListener {
    public final IMediaPlayerProxy.OnVideoSizeChangedListener listener;

    public PlayerVideoSizeChangedListenerAdapter(IMediaPlayerProxy.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.listener = onVideoSizeChangedListener;
    }

    @Override
    public void onVideoSizeChanged(ITPPlayer tpPlayer, long width, long height) {
        // The cast keeps only the low 32 bits of each dimension, and the listener must be non-null
        // because it is called without a check.
        listener.onVideoSizeChanged((int) width, (int) height);
    }
}
