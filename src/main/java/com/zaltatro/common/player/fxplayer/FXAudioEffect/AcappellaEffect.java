package com.zaltatro.common.player.fxplayer.FXAudioEffect;

/** The fx player's a cappella (vocal-only) effect (effect type EFFECT_ACAPPELLA); turned on and off with setEnabled. */
public class AcappellaEffect extends FXAudioEffect {

    public AcappellaEffect() throws IllegalArgumentException {
        super(EFFECT_ACAPPELLA);
    }
}
