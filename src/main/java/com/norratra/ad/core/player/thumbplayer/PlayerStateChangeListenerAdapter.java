/*
 * Forwards every state transition from the player library to ThumbPlayerImpl.dispatchStateChange,
 * together with the player instance this adapter was built for.
 */
package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;

public final class PlayerStateChangeListenerAdapter implements ITPPlayerListener.IOnStateChangeListener {
    public final ThumbPlayerImpl player;

    public PlayerStateChangeListenerAdapter(ThumbPlayerImpl thumbPlayerImpl) {
        this.player = thumbPlayerImpl;
    }

    @Override // com.tencent.thumbplayer.api.ITPPlayerListener.IOnStateChangeListener
    public void onStateChange(int preState, int curState) {
        // Both state codes are passed on unchanged; no filtering happens here.
        ThumbPlayerImpl.dispatchStateChange(this.player, preState, curState);
    }
}
