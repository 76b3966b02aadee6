/*
 * Adapts the player library's error callback to the integration's two-argument OnErrorListener, so
 * callers see an error type and code but not the library's extra values.
 */
package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.norratra.ad.integration.IMediaPlayerProxy;

public final class PlayerErrorListenerAdapter implements ITPPlayerListener.IOnErrorListener {
    public final IMediaPlayerProxy.OnErrorListener listener;

    /**
     * A null listener is accepted and makes onError do nothing.
     */
    public PlayerErrorListenerAdapter(IMediaPlayerProxy.OnErrorListener onErrorListener) {
        this.listener = onErrorListener;
    }

    @Override
    public void onError(ITPPlayer tpPlayer, int errorType, int errorCode, long arg1, long arg2) {
        // Only the first two values are forwarded, as ThumbPlayerImpl.notifyError does.
        if (listener != null) {
            listener.onError(errorType, errorCode);
        }
    }
}
