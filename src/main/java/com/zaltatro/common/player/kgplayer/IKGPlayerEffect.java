package com.zaltatro.common.player.kgplayer;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

/**
 * What an effect controller works on: a player (or effect tool) with one or more internal
 * players, each taking effects, plus the volume balance.
 */
public interface IKGPlayerEffect {
    boolean addEffect(int playerIndex, AudioEffect effect);

    boolean addEffect(int playerIndex, AudioEffect effect, int trackIndex);

    int getActivePlayerIndex();

    int getPlayerCount();

    void setVolumeBalance(float leftVolume, float rightVolume);
}
