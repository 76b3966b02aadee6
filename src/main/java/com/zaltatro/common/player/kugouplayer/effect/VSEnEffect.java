/*
 * Wraps a surround-enhancement effect whose settings are sent as a byte blob built from
 * VSEnConfig. setEnabled loads the effect's native library only when enabling, using the same id
 * as the superclass constructor. Both setEnabled and toBytes first defer to SwordProxy and use its
 * result when the proxy reports the call supported. The int constants are the allowed values for
 * the config's mode and device-type fields.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VSEnEffect extends AudioEffect {
    public static int P_GET_SET_CONFIG = 0;

    public VSEnEffect() {
        super(1702062454);
    }

    @Override
    public int setEnabled(boolean enable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, this, 445512663141416L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (enable) {
           EffectInstanceCreator.loadLibrary(1702062454);
        }
        return super.setEnabled(enable);
    }

    public static final int KG_SurroundMode_Disabled = 0,
            KG_SurroundMode_Mode1_NormalPhased = 1,
            KG_SurroundMode_Mode2_AdvancePhased = 2,
            KG_SurroundMode_Mode3_FullPhased = 3;

    public static final int KGVSEnDspType_Stereo = 0,       //双声道的功放
            KGVSEnDspType_Mono = 1;        //单声道的功放

    /**
     * The defaults describe full-phased mode at full strength, with every gain at 0 dB on a stereo
     * device, so an unmodified instance serializes exactly those values.
     */
    public static class VSEnConfig {

        /** 该11d算法的模式 */
        public int emMode = KG_SurroundMode_Mode3_FullPhased; //full phased

        /** 该11d的处理强度 */
        public float fEffectStrengthPercent = 1.f;

        /** 音源中原声的增益(dB) */
        public float fSurroundGainDb = 0f;
        /** 音源中人声的增益(dB) */
        public float fCenterGainDb = 0f;
        /** 音源中bass的增益(dB) */
        public float fBassGainDb = 0f;

        /** 设备的类型 */
        public int dspType = KGVSEnDspType_Stereo;

        /** 11D处理后的输出增益（db） */
        public float fOutputGain = 0f;

        public static byte[] toBytes(VSEnConfig config) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(config, null, 445654397064233L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }
            // A null config returns null, not an empty array, so callers must check for null
            // before using the result.
            if (config == null) {
                return null;
            }

            // The write order fixes the layout of the returned bytes: an int mode, a float
            // strength, three float gains, an int device type and a float output gain. Reordering
            // these writes changes what the effect receives.
            ParamBuilder builder = ParamBuilder.newBuilder();
            builder.writeInt(config.emMode)
                    .writeFloat(config.fEffectStrengthPercent)

                    .writeFloat(config.fSurroundGainDb)
                    .writeFloat(config.fCenterGainDb)
                    .writeFloat(config.fBassGainDb)

                    .writeInt(config.dspType)

                    .writeFloat(config.fOutputGain);
            return builder.finish();
        }
    }

}
