/*
 * Sends pitch shift, rate and tempo to a transposer effect through setParameter and returns the
 * effect's int status. Pitch is sent as a plain int, while rate and tempo are floats multiplied by
 * 100 and truncated. Each setter first passes through SwordProxy and returns its Integer result
 * when the proxy reports the call supported.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Transposer extends AudioEffect {
    public Transposer() {
        // Each constructor fixes the effect type passed to AudioEffect: 5 here and 14 in the
        // other.
        super(5);
    }

    // 参数未使用，创建另一种效果类型
    public Transposer(int type) {
        super(14);
    }

    private static final int PARAM_TRANSPOSER_ID = 0; //移调的相对量，int型
    private static final int PARAM_RATE_ID = 1;       //速率，float型
    private static final int PARAM_TEMPO_ID = 2;      //速度，float型

    /**
     * 设置音调相对值
     */
    public int setPitchSemiTones(int pitchSemiTones) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pitchSemiTones, this, 445847670595118L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return setParameter(PARAM_TRANSPOSER_ID, pitchSemiTones);
    }

    /**
     * 音乐速率
     */
    public int setRate(float rate) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(rate, this, 445851965562415L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A rate of 1.25f is sent as 125, and any fraction below a hundredth is lost to the int
        // cast.
        return setParameter(PARAM_RATE_ID, (int) (rate * 100));
    }

    /**
     * 音乐速度
     */
    public int setTempo(float tempo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tempo, this, 445856260530216L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return setParameter(PARAM_TEMPO_ID, (int) (tempo * 100));
    }
}
