package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The headphone virtualizer of the core player.
 */
public class Virtualizer extends AudioEffect {

    /** This effect's type tag, 'virt' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1953655158;

    public Virtualizer() {
        super(EFFECT_TYPE);
    }
}
