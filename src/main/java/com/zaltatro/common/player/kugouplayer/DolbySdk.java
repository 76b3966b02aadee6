package com.zaltatro.common.player.kugouplayer;

/** Dolby effect of the core player: its parameter set, exchanged with the player as six ints (see PlaybackServiceUtil.getDolbyParams). */
public class DolbySdk {

    /** The Dolby parameters, in the order the player reads and writes them. */
    public static class DolbyParamStruct {
        public int endpoint;
        public int virtualizer_onoff;
        public int dialog_enhancement_gain;
        public int output_reference_level;
        public int presentation_id;
        public int main_asso_pref;
    }
}
