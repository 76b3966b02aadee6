package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The real-time remixer of the core player: sample packs and track stems mixed in at a tempo.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class RtReMixerEffect extends AudioEffect {

    /** This effect's type tag, 'rtrm' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1836217458;

    private static final int PARAM_SET_BPM = 0;
    /** The tempo the core player detected in the playing track; it reports it, nothing sets it. */
    private static final int PARAM_TRACK_BPM = 3;
    private static final int PARAM_SET_PACK_INFO = 4;
    private static final int PARAM_SET_TRACK_INFO = 5;
    private static final int PARAM_SET_RT_RE_MIXER_VOLUME = 6;
    private static final int PARAM_SET_SAMPLE_TRACKS_VOLUME = 7;
    private static final int PARAM_CLEAN_SET_VOLUME = 8;

    public RtReMixerEffect() {
        super(EFFECT_TYPE);
    }

    public int setBPM(int bpm) {
        return setParameter(PARAM_SET_BPM, bpm);
    }

    public int getBPM() {
        byte[] value = new byte[Integer.BYTES];
        return getParameter(PARAM_SET_BPM, value) == Integer.BYTES ? ParamReader.fromBytes(value).readVIntOrZero() : 0;
    }

    public int getTrackBPM() {
        byte[] value = new byte[Integer.BYTES];
        return getParameter(PARAM_TRACK_BPM, value) == Integer.BYTES ? ParamReader.fromBytes(value).readVIntOrZero() : 0;
    }

    public int setPackInfo(String providerType, String packName, String[] packDescriptions) {
        return setParameter(PARAM_SET_PACK_INFO, ParamBuilder.newBuilder().writeString(providerType).writeString(packName).writeString(packDescriptions == null ? "" : android.text.TextUtils.join("\n", packDescriptions)).finish());
    }

    public int setTrackInfo(String filesPath, String rsFilesPath, String nameRules, String modelPath) {
        return setParameter(PARAM_SET_TRACK_INFO, ParamBuilder.newBuilder().writeString(filesPath).writeString(rsFilesPath).writeString(nameRules).writeString(modelPath).finish());
    }

    public int setRtReMixerVolume(int index, float volume) {
        return setParameter(PARAM_SET_RT_RE_MIXER_VOLUME, ParamBuilder.newBuilder().writeInt(index).writeFloat(volume).finish());
    }

    public int setSampleTracksVolume(float volume) {
        return setParameter(PARAM_SET_SAMPLE_TRACKS_VOLUME, ParamBuilder.newBuilder().writeFloat(volume).finish());
    }

    public int cleanSetVolume() {
        return setParameter(PARAM_CLEAN_SET_VOLUME, 0);
    }
}
