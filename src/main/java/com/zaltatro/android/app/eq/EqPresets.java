/*
 * Holds fixed ten-value gain curves and maps an integer equalizer type to one of them.
 * getPresetGains returns a hook result when one is supplied; otherwise it switches on the type,
 * and every unlisted type gets the neutral curve.
 */
package com.zaltatro.android.app.eq;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EqPresets {

    /**
     * Every preset array has exactly ten entries, with values between -50 and 67.
     */
    public static final int[] presetNeutral = new int[]{25, 33, 25, 0, 0, 17, 25, 33, 42, 50};

    public static final int[] presetSoft = new int[]{-50, 8, 33, -17, -17, -33, 0, 0, 50, 50};

    public static final int[] presetBright = new int[]{-17, 42, 42, 8, -50, 25, 8, 33, 50, 17};

    public static final int[] presetBassBoost = new int[]{-50, 0, 0, 0, 0, 0, 33, 0, 33, 0};

    public static final int[] presetVocal = new int[]{50, 50, 25, 8, 0, 0, 8, 25, 50, 50};

    public static final int[] presetRock = new int[]{50, 50, 58, -25, 17, -25, -8, 42, 67, 50};

    public static final int[] presetPop = new int[]{42, 50, 17, -42, 8, 8, -42, 25, 67, 42};

    public static final int[] presetClassic = new int[]{25, 33, 25, -17, 25, 58, -17, 33, 50, 42};

    /**
     * Callers receive the shared static array itself, so whatever they do to its contents is seen
     * by every later caller of the same type.
     */
    public static int[] getPresetGains(int eqType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(eqType, null, 241531781384731L);
            if (proxy.isSupported) {
                return (int[]) proxy.result;
            }
        }
        // Only 9, 15, 27, 28, 29, 32 and 33 select a specific curve; for example, 0 or a negative
        // type falls to default and yields presetNeutral.
        switch (eqType) {
            case 9:
                return presetClassic;
            case 15:
                return presetPop;
            case 27:
                return presetRock;
            case 28:
                return presetVocal;
            case 29:
                return presetBassBoost;
            case 32:
                return presetBright;
            case 33:
                return presetSoft;
            default:
                return presetNeutral;
        }
    }
}
