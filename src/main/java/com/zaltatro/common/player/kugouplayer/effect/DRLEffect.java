package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The DRL effect of the core player, switched on and off as a whole.
 */
public class DRLEffect extends AudioEffect {

    /** This effect's type tag, 'drlf' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1718383204;

    public DRLEffect() {
        super(EFFECT_TYPE);
    }
}
