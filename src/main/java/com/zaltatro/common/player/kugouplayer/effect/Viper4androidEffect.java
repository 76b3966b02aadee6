package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The ViPER4Android engine of the core player: a VPF preset and IRS impulse file committed together, and ViPER commands by id.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class Viper4androidEffect extends AudioEffect {

    /** This effect's type tag, 'v4an' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1851864182;

    private static final int PARAM_CLEAN_SETTING = 0;
    private static final int PARAM_SET_VPFFILE = 1;
    private static final int PARAM_SET_IRSFILE = 2;
    private static final int PARAM_SET_MODE_ID = 3;
    private static final int PARAM_COMMIT_SETTING = 4;
    private static final int PARAM_RESET_DEFAULT = 5;

    public Viper4androidEffect() {
        super(EFFECT_TYPE);
    }

    public int cleanSetting() {
        return setParameter(PARAM_CLEAN_SETTING, 0);
    }

    public int setVPFFile(String path) {
        return setParameter(PARAM_SET_VPFFILE, ParamBuilder.newBuilder().writeString(path).finish());
    }

    public int setIRSFile(String path) {
        return setParameter(PARAM_SET_IRSFILE, ParamBuilder.newBuilder().writeString(path).finish());
    }

    public int setModeID(int modeId) {
        return setParameter(PARAM_SET_MODE_ID, modeId);
    }

    public int commitSetting() {
        return setParameter(PARAM_COMMIT_SETTING, 0);
    }

    public int resetDefault() {
        return setParameter(PARAM_RESET_DEFAULT, 0);
    }

    /** A ViPER command by id with its channel/argument values. */
    public int ViPERCommandSet(int commandId, int arg) {
        return setParameter(commandId, ParamBuilder.newBuilder().writeInt(arg).finish());
    }

    public int ViPERCommandSet(int commandId, int arg1, int arg2) {
        return setParameter(commandId, ParamBuilder.newBuilder().writeInt(arg1).writeInt(arg2).finish());
    }

    public int ViPERCommandSet(int commandId, int arg, byte[] data) {
        return setParameter(commandId, ParamBuilder.newBuilder().writeInt(arg).writeByteArray(data).finish());
    }

    public int ViPERCommandSet(int commandId, int arg, float[] values1, float[] values2) {
        return setParameter(commandId, ParamBuilder.newBuilder().writeInt(arg)
                .writeByteArray(values1 == null ? null : floatArrayToByteArray(values1))
                .writeByteArray(values2 == null ? null : floatArrayToByteArray(values2)).finish());
    }
}
