package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The ViPER multi-channel speaker effect of the core player: a volume for each speaker channel by channel id.
 */
public class VipermcsEffect extends AudioEffect {

    /** This effect's type tag, 'vmcs' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1935895926;

    public VipermcsEffect() {
        super(EFFECT_TYPE);
    }

    /** The volume of the speaker channel with this id. */
    public static class ChannelVolume {
        public int emVMCSChId_;
        public float volume_;
    }
}
