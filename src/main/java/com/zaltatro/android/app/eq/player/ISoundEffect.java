package com.zaltatro.android.app.eq.player;

import com.zaltatro.common.player.manager.IPlayEffectManager;

/**
 * A sound effect of a given type that is applied to a player: bound to the player first, then
 * opened (applied) and closed (taken off).
 */
public interface ISoundEffect {
    void setPlayer(IPlayEffectManager player);

    int getType();

    void open();

    void close();
}
