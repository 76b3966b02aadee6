package com.zaltatro.common.player.fxplayer.FXAudioEffect;

/** The fx player's pitch shift effect (effect type EFFECT_SHIFT); turned on and off with setEnabled. */
public class ShiftEffect extends FXAudioEffect {

    public ShiftEffect() throws IllegalArgumentException {
        super(EFFECT_SHIFT);
    }
}
