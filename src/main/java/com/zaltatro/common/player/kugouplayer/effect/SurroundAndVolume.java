/*
 * Drives a combined surround and volume-boost effect whose three settings are sent as ints scaled
 * by 100, under parameter IDs 0 to 2. The constructor applies default values right after the
 * effect is created. setEnabled loads the effect's native library before enabling it. Every method
 * except the constructor first hands the call to SwordProxy and returns the proxy's Integer result
 * when the proxy reports the call supported.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SurroundAndVolume extends AudioEffect {
    public SurroundAndVolume() {//默认值
        super(2);
        // After the ×100 scaling, the defaults reach the effect as 100 for surround, 200 for ratio
        // and 500 for max gain.
        setSurroundValue(1f);
        setVolumeRatio(2f);
        setVolumeMaxGain(5f);
    }

    @Override
    public int setEnabled(boolean enable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, this, 445624332292650L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Loading happens only on enable, and before super.setEnabled. It uses the same id 2 that
        // was passed to the superclass constructor; disabling skips it.
        if (enable) {
           EffectInstanceCreator.loadLibrary(2);
        }
        return super.setEnabled(enable);
    }

    /**
     * 设置环绕值
     */
    public int setSurroundValue(float value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 445628627259947L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The cast truncates toward zero, so 1.257f becomes 125 and any fraction of a hundredth is
        // dropped.
        return setParameter(PARAM_SURROUNDANDVOLUME_PRESET_ID, (int) (value * 100));
    }

    /**
     * 设置声音放大的目标增益
     */
    public int setVolumeMaxGain(float dBAmount) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dBAmount, this, 445637217194541L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return setParameter(PARAM_SURROUNDANDVOLUME_GAIN_ID, (int) (dBAmount * 100));
    }

    /**
     * 设置最大放大器值
     */
    public int setVolumeRatio(float ratio) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ratio, this, 445632922227244L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return setParameter(PARAM_SURROUNDANDVOLUME_RATIO_ID, (int) (ratio * 100));
    }

    private static final int PARAM_SURROUNDANDVOLUME_PRESET_ID = 0;
    private static final int PARAM_SURROUNDANDVOLUME_RATIO_ID  = 1;
    private static final int PARAM_SURROUNDANDVOLUME_GAIN_ID   = 2;

}
