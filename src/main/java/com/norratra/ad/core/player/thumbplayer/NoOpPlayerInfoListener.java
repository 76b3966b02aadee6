package com.norratra.ad.core.player.thumbplayer;

import com.tencent.thumbplayer.api.ITPPlayerListener;

/**
 * Info listener for the player that holds no proxy listener.
 */
public final class NoOpPlayerInfoListener implements ITPPlayerListener.IOnInfoListener {
}
