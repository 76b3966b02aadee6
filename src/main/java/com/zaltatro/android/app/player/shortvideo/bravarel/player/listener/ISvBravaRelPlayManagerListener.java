package com.zaltatro.android.app.player.shortvideo.bravarel.player.listener;

import aeeffectlib.Manager.SVAEEffectManager;

/**
 * Listens to the beat effect player: the engine's state changes (as the effect manager's listener)
 * and whether playback may start now.
 */
public interface ISvBravaRelPlayManagerListener extends SVAEEffectManager.Listener {
    boolean isPlayReady();
}
